/*
 * Verifies identity by an SMS code sent to the logged-in user's mobile before the pay-password
 * settings screen opens. Creating the view wires the controls and then clicks the send button
 * automatically. That click starts the app-wide countdown on the button and runs SendMsgTask. The
 * next button runs ValidCodeTask, which opens SettingPayPwdActivity on status 1. The countdown
 * lives in CustomApplication (IsCounting, mTextField), so onResume registers this fragment's
 * button as the countdown target again.
 */
package com.solvovex.functions.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.fragment.BaseContainerBarTintFragment;
import com.solvovex.functions.my.listener.FragmentNavListener;
import com.solvovex.functions.setting.SettingPayPwdActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

public class ValidByPhoneFragment extends BaseContainerBarTintFragment{
	
	private View contentView;
	
	private CustomTopBar id_topbar;
	
	private TextView tv_send_code;
	private TextView tv_next;
	
	private EditText et_code;
	private TextView tv_reminder1;
	
	private LinearLayout layout_btn_next;
	private LinearLayout layout_code;
	
	/**
	 * The same from value goes with both sendCode and checkCode. type is set to "1" just before
	 * each send, name is filled at the end of init, and code is copied from the input when next is
	 * clicked.
	 */
	String from = "01";
	String type = "";
	String name = "";
	private String code = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		contentView = inflater.inflate(R.layout.layout_valid_phone, null);
		// init must run first: it attaches the send listener and sets name, both of which the
		// automatic send click right after depends on.
		init();
		updateUI();
		
		//默认点击获取验证码
		tv_send_code.performClick();
		
		return contentView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		tintManager.setStatusBarTintResource(R.drawable.bg_header);//通知栏所需颜色
		tintManager.setStatusBarAlpha(1f);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the tint and alpha set in onStart once the fragment is destroyed.
		tintManager.setStatusBarTintResource(0);//通知栏所需颜色
		tintManager.setStatusBarAlpha(0f);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//如果验证码正在倒记时
		if(CustomApplication.IsCounting){
			// Only while a countdown is running: stores this fragment's send button as the shared
			// mTextField, replacing any earlier view reference.
			CustomApplication.mTextField = tv_send_code;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		closeWindowSoftInput(et_code);
	}

	
	
	
	public void init(){
		id_topbar = (CustomTopBar)contentView.findViewById(R.id.id_topbar);
		
		//顶部标题
		id_topbar.setTopbarTitle("身份验证");
			
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		//顶部背景颜色
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		
		//隐藏顶部右侧按钮
		id_topbar.setTopbarRightLayoutHide();
		
		//主背景颜色
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		
		//topar的返回按钮
		id_topbar.setLeftText("关闭");
		id_topbar.setLeftTextColor(getResources().getColor(R.color.grey));
		id_topbar.setTopbarLeftResource(R.drawable.selector_btn_grey1);
		id_topbar.setTopbarLeftListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Closes the host activity rather than only this fragment.
				 context.finish();
			}
		});

		tv_reminder1 = (TextView)contentView.findViewById(R.id.tv_reminder1);
		tv_send_code = (TextView)contentView.findViewById(R.id.tv_send_code);
		tv_next = (TextView)contentView.findViewById(R.id.tv_next);
		
		et_code = (EditText)contentView.findViewById(R.id.et_code);
		
		layout_code = (LinearLayout)contentView.findViewById(R.id.layout_code);
		layout_btn_next = (LinearLayout)contentView.findViewById(R.id.layout_btn_next);
		
		
		
		tv_send_code.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//倒记时60秒，点击变灰色
				CustomApplication.app.startCounterDown(tv_send_code, 60000L, 1000L,R.drawable.btn_grey_conners2,R.color.black,R.drawable.selector_btn_grey4,R.color.black);
				// Asks for a redraw after startCounterDown has restyled the button.
				tv_send_code.postInvalidate();
				//获取验证码
				type = "1";
				// The countdown starts before the request and whatever its result. The task reads
				// type and name from the fragment's fields when it runs.
				TaskRunBackground.RunTaskWithMsg(context, new SendMsgTask(), getResources().getString(R.string.message_loading));
			}
		});
		
		//下一步点击事件
		layout_btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty field is rejected. Any other text is sent untrimmed, so a single
				// space passes this check.
				if(et_code.getText().toString().length()>0){
					code = et_code.getText().toString();
					TaskRunBackground.RunTaskWithMsg(context, new ValidCodeTask(), getResources().getString(R.string.message_loading));
				}else{
					UtilsToast.showToastShort(context, "验证码不能为空");
				}
			}
		});
		
		// Set last in init but still before onCreateView's automatic send, so the first request
		// already carries the mobile number.
		name = CustomApplication.app.loginObj.getMobile();
	}

	
	public void updateUI(){
		
	}
	
	/**
	 *发送验证码 
	 */
	class SendMsgTask implements TaskBackgroundListener{
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {

			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.sendCode(name, type, from);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// On status 1, starts a second counter with no view and calls goFragment(1, true) on
			// the host. The host must implement FragmentNavListener, or the cast throws
			// ClassCastException.
			if(dataObj!=null&&dataObj.getStatus()==1){
				//倒记时60秒
				CustomApplication.app.startCounterDown(null, 60000L, 1000L);
				((FragmentNavListener) context).goFragment(1,true );
			}else if(dataObj!=null){
				// Appending "" turns a null message into the text "null" instead of passing null
				// to the toast.
				UtilsToast.showToastShort(context, dataObj.getMessage()+"");
			}else{
				UtilsToast.showToastShort(context, "请求失败");
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
	}
	/**
	 *校验验证码 
	 */
	class ValidCodeTask implements TaskBackgroundListener{
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {

			HttpInterfaces interfaces = new HttpInterfaces(context);
			// Checks the code captured at click time against the same mobile and from value used
			// for sending.
			dataObj = interfaces.checkCode(name, code, from);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if(dataObj!=null&&dataObj.getStatus()==1){
				// Hides the keyboard before leaving, since the host activity is finished right
				// after.
				closeWindowSoftInput(et_code);
				Intent intent = new Intent();
				intent.setClass(context, SettingPayPwdActivity.class);
				startActivity(intent);
				context.finish();
			}else if(dataObj!=null){
				UtilsToast.showToastShort(context, dataObj.getMessage()+"");
			}else{
				UtilsToast.showToastShort(context, "请求失败");
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			// Returns true without any message, so a failed task gives the user no feedback here.
			return true;
		}
	}
	
	
}
