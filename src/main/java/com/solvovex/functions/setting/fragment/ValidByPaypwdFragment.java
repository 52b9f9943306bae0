/*
 * Runs an identity check by payment password before the pay-password settings screen opens. The
 * GridPasswordView listener keeps pay_pwd in step with the entry and recolours the next button, so
 * a six-character password is stored and anything shorter clears it. The next button starts a
 * CheckPasswordTask off the UI thread with a loading message. The task runs the request in
 * TaskMain and keeps the result in its own dataObj field, which OnTaskSuccess then reads. On
 * status 1 it opens SettingPayPwdActivity and finishes the host activity.
 */
package com.solvovex.functions.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.fragment.BaseContainerBarTintFragment;
import com.solvovex.functions.setting.SettingPayPwdActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomTopBar;
import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.GridPasswordView.OnPasswordChangedListener;

import xrz.solvovex.R;

public class ValidByPaypwdFragment extends BaseContainerBarTintFragment{
	
private View contentView;
	
	private CustomTopBar id_topbar;

	private GridPasswordView gpv_normal;
	
	private TextView tv_reminder1;
	private TextView tv_next;
	private LinearLayout layout_next;
	
	/**
	 * onInputFinish sets this only with exactly six characters, and onTextChanged clears it for a
	 * shorter entry. While it is empty, the
	 * next button shows the length prompt.
	 */
	private String pay_pwd = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		contentView = inflater.inflate(R.layout.layout_valid_paypwd, null);
		init();
		// init must run first because it looks up every view from contentView and attaches the
		// listeners.
		updateUI();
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
		// Undoes the header tint set in onStart by setting resource 0 and alpha 0, so the tint
		// does not stay on the screen after this fragment is destroyed.
		tintManager.setStatusBarTintResource(0);//通知栏所需颜色
		tintManager.setStatusBarAlpha(0f);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard opened for the password grid whenever the fragment leaves the
		// foreground.
		closeWindowSoftInput(gpv_normal);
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
				// Finishes the whole host activity, not just this fragment.
				context.finish();
			}
		});

		gpv_normal = (GridPasswordView)contentView.findViewById(R.id.gpv_normal);
		tv_reminder1 = (TextView)contentView.findViewById(R.id.tv_reminder1);
		tv_next = (TextView)contentView.findViewById(R.id.tv_next);
		layout_next = (LinearLayout)contentView.findViewById(R.id.layout_next);
	
		tv_reminder1.setText("请输入6位数字支付密码");
		// The next button is visible from the start, and its background shows whether a full
		// password has been entered.
		layout_next.setVisibility(View.VISIBLE);
		
		//设置支付密码输入监听
		gpv_normal.setOnPasswordChangedListener(new OnPasswordChangedListener(){
			@Override
			public void onTextChanged(String psw) {
				// Clears pay_pwd only. It is filled only in onInputFinish, so after deleting one
				// digit of six, pay_pwd becomes empty and the button turns back to the plain grey
				// style.
				if(psw.length()<6){
					pay_pwd = "";
					layout_next.setBackground(getResources().getDrawable(R.drawable.selector_btn_grey));
				}
			}
			@Override
			public void onInputFinish(String psw) {
				// A finished entry whose length is not six sets the plain grey background but
				// leaves pay_pwd as it was.
				if(psw.length()==6){
					pay_pwd = psw;
					layout_next.setBackground(getResources().getDrawable(R.drawable.selector_btn_grey2));
				}else{
					layout_next.setBackground(getResources().getDrawable(R.drawable.selector_btn_grey));
				}
				
			}
		});
		

		
		//下一步点击事件
		layout_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The length is measured after trim, but pay_pwd itself is sent untrimmed. For
				// example, "123456" passes, while an empty pay_pwd falls through to the six-digit
				// prompt toast.
				if(pay_pwd.trim().length()==6){
					if(pay_pwd.trim().length()==6){
						closeWindowSoftInput(gpv_normal);
						//点击校验支付密码
						String type = "2";
						// The task receives its own copies of type "2" and the current pay_pwd, so
						// a later edit to the grid does not change a request that is already
						// running.
						TaskRunBackground.RunTaskWithMsg(context, new CheckPasswordTask(type,pay_pwd), context.getResources().getString(R.string.message_loading));
					}else{
						UtilsToast.showToastShort(context, "密码输入错误");
					}
				}else{
					UtilsToast.showToastShort(context, "请输入6位数字支付密码");
				}
					
			}
		});
		
	}

	
	public void updateUI(){
		
	}
	
	/**
	 *校验支付密码 
	 *
	 */
	public class CheckPasswordTask implements TaskBackgroundListener{
		/**
		 * Written by TaskMain and read by OnTaskSuccess. It stays null when check_password returns
		 * nothing, and that leads to the request-failed toast.
		 */
		BaseDataObject dataObj = null;
		String type = "";
		String value = "";
		
		public CheckPasswordTask(String type,String value){
			this.type = type;
			this.value = value;
		}
		
		@Override
		public boolean TaskMain() {
			// Reads the username from the app-wide login object when the task runs, so loginObj
			// must already be set.
			String username = CustomApplication.app.loginObj.getUsername();
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.check_password(username,type,value);
			// Always reports success, so every outcome, including a null result, is handled in
			// OnTaskSuccess.
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Status 1 means the password was accepted. Finishing the host afterwards keeps back
			// navigation from returning to this check.
			if(dataObj!=null&&dataObj.getStatus()==1){	
				Intent intent = new Intent();
				intent.setClass(context, SettingPayPwdActivity.class);
				startActivity(intent);
				context.finish();
			}else if(dataObj!=null){
				// Any other status shows the server's message as it was returned.
				UtilsToast.showToastShort(context, dataObj.getMessage());
			}else{
				UtilsToast.showToastShort(context, "请求失败");
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			// Does nothing beyond returning true, so this path shows no toast.
			return true;
		}
	}
	
	
}
