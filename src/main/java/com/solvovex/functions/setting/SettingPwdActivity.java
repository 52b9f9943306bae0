/*
 * Screen for setting the 身价 password, with two input fields, a phone number display and a top-bar
 * save button. The save listener checks both fields, then hands them to EditPasswordTask through
 * TaskRunBackground along with a loading message. TaskMain sends the username and both passwords
 * through HttpInterfaces.edit_password and keeps the reply in dataObj. OnTaskSuccess reads that
 * reply, shows its message, and finishes the screen only when the status is 1.
 */
package com.solvovex.functions.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

/**
 * 设置、编辑身价密码
 */
public class SettingPwdActivity extends BaseBarTintActivity {
	private EditText et_pwd, et_pwd_confirm;
	private TextView tv_reminder1, tv_phone;
	
	// 是否是设置密码   true：设置密码   false：编辑密码
	private boolean IsEdit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting_pwd);

		init();
		updateUI();
	}

	@Override
	protected void onStart() {
		super.onStart();
		tintManager.setStatusBarTintResource(R.drawable.bg_header); // 设置状态栏资源
		tintManager.setStatusBarAlpha((float) 0.55);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(Color.TRANSPARENT);
		tintManager.setStatusBarAlpha(0);
	}

	private CustomTopBar id_topbar;
	public void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		// 头部文字
		id_topbar.setTopbarTitle("设置身价密码");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
		// 标题栏背景色
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		
		id_topbar.setLeftText("取消");
		id_topbar.setLeftTextColor(getResources().getColor(R.color.grey));
		id_topbar.setTopbarLeftResource(R.drawable.selector_btn_grey1);
		id_topbar.setTopbarLeftListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		id_topbar.setRightText("编辑");
		id_topbar.setRightTextColor(getResources().getColor(R.color.red));
		id_topbar.setTopbarRightResource(R.drawable.selector_btn_grey1);
		// Runs only on tap, after init has assigned et_pwd and et_pwd_confirm further down. The
		// checks run in order (empty, then length, then match), and each one stops with its own
		// toast.
		id_topbar.setTopbarRightListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(et_pwd.getText().toString().trim().length()==0 || et_pwd_confirm.getText().toString().trim().length()==0)
				{
					UtilsToast.showToastShort(context, "请输入密码");
					return;
				}
				// Length is measured after trim, but the match check and the values sent use the
				// raw text. For example, "abcdef " and "abcdef" both pass the length check yet
				// fail the match.
				if(et_pwd.getText().toString().trim().length()<6 || et_pwd_confirm.getText().toString().trim().length()<6 
						|| et_pwd.getText().toString().trim().length()>20 || et_pwd_confirm.getText().toString().trim().length()>20)
				{
					UtilsToast.showToastShort(context, "请输入6-20位密码");
					return;
				}				
				if(!et_pwd.getText().toString().equals(et_pwd_confirm.getText().toString()))
				{
					UtilsToast.showToastShort(context, "两次密码输入不一致");
					return;
				}
				
				
				String pwd = et_pwd.getText().toString();
				String cpwd = et_pwd_confirm.getText().toString();
				TaskRunBackground.RunTaskWithMsg(context, new EditPasswordTask(pwd, cpwd), context.getResources().getString(R.string.message_loading));
			}
		});
		
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd_confirm = (EditText) findViewById(R.id.et_pwd_confirm);
		
		tv_reminder1 = (TextView) findViewById(R.id.tv_reminder1);		
		tv_phone = (TextView) findViewById(R.id.tv_phone);	
		
		if(IsEdit)  //设置密码
		{
			// IsEdit starts true and nothing in this class changes it, so this branch runs and its
			// 保存 replaces the 编辑 text set above.
			id_topbar.setRightText("保存");
			et_pwd.setEnabled(true);
			et_pwd_confirm.setEnabled(true);
		}
		else   //编辑密码
		{
			id_topbar.setRightText("编辑");
			et_pwd.setEnabled(false);
			et_pwd_confirm.setEnabled(false);
		}
		
		// Requires a logged-in user: loginObj is dereferenced here and again by EditPasswordTask
		// to get the username.
		tv_phone.setText(CustomApplication.app.loginObj.getMobile());
	}

	public void updateUI() {

	}
	
	// 修改密码
	public class EditPasswordTask implements TaskBackgroundListener
	{
		/**
		 * Stays null until TaskMain stores the server reply; OnTaskSuccess treats null as a failed
		 * request.
		 */
		BaseDataObject dataObj = null;
		String password = "";
		String cpassword = "";
	
		public EditPasswordTask(String pwd, String cpwd) {
			this.password = pwd;
			this.cpassword = cpwd;
		}
		
		@Override
		public boolean TaskMain() {
			String username = CustomApplication.app.loginObj.getUsername();
			HttpInterfaces mHttp = new HttpInterfaces(context);
			dataObj = mHttp.edit_password(username,password,cpassword);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Status 1 means success, so the message is shown and the screen closes. Any other
			// reply keeps the screen open and shows the server message, or 请求失败 when there was no
			// reply.
			if(dataObj != null && dataObj.getStatus()==1)
			{
				UtilsToast.showToastShort(context, dataObj.getMessage());
				SettingPwdActivity.this.finish();
			}
			else
			{
				if(dataObj!=null)
					UtilsToast.showToastShort(context, dataObj.getMessage());
				else
					UtilsToast.showToastShort(context, "请求失败");
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
		
	}
}
