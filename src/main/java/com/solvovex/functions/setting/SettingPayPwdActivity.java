/*
 * Lets the user set a six-digit numeric payment password by entering it twice, then sends it to
 * the server. The grid's onInputFinish stores the first full entry in pay_pwd, clears the grid and
 * slides in the next button; any later full entry goes into pay_pwd_again. The next button checks
 * that both entries have six digits and match, then runs EditPaywordTask with the loading message.
 * On a mismatch it resets both entries and the prompt. A response status of 1 marks the login
 * object as having a payment password and closes the screen.
 */
package com.solvovex.functions.setting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomTopBar;
import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.PasswordType;

import xrz.solvovex.R;

public class SettingPayPwdActivity extends BaseBarTintActivity{

	private CustomTopBar id_topbar;
	private GridPasswordView gpv_normal;
	private TextView tv_reminder1, tv_next;
	private LinearLayout layout_next;
	/**
	 * These are shared between the grid listener and the next button. The button reads only these
	 * fields, never the grid's current text.
	 */
	private String pay_pwd = "", pay_pwd_again = "";
	public static String payPwd = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pay_pwd);
		init();
		updateUI();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		tintManager.setStatusBarTintResource(R.drawable.bg_header);// 设置上方状态栏设置背景
		tintManager.setStatusBarAlpha(0.55f);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);// 设置上方状态栏设置背景
		tintManager.setStatusBarAlpha(0f);
	}
	
	public void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("设置支付密码");
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));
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
		
		gpv_normal = (GridPasswordView) findViewById(R.id.gpv_normal);
		tv_reminder1 = (TextView) findViewById(R.id.tv_reminder1);
		tv_next = (TextView) findViewById(R.id.tv_next);
		layout_next = (LinearLayout) findViewById(R.id.layout_next);
		
		tv_reminder1.setText("设置6位数字支付密码");
		// The button stays hidden until the first six digits are in, so it cannot be tapped before
		// a first entry exists.
		layout_next.setVisibility(View.GONE);
		
		gpv_normal.setPasswordType(PasswordType.NUMBER);
		gpv_normal.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

			@Override
			public void onTextChanged(String psw) {
				
				// Deleting below six digits drops the confirming entry. A tap on next then fails
				// the length check and asks for six digits instead of comparing a stale value.
				if(psw.length()<6){
					pay_pwd_again = "";
					layout_next.setBackground(getResources().getDrawable(R.drawable.selector_btn_grey));
				}
				
			}

			@Override
			public void onInputFinish(String psw) {
				if(psw.length()==6){
					// An empty pay_pwd means this is the first entry. pay_pwd is never reset here,
					// so every later full entry only replaces pay_pwd_again. For example, entering
					// 123456 then 123457 gives a mismatch, and tapping next then clears both
					// entries so the first one can be typed again.
					if(pay_pwd.length()==0){
						pay_pwd = psw;
						gpv_normal.clearPassword();
						
						layout_next.setVisibility(View.VISIBLE);
						tv_reminder1.setText("请再次输入以确认");
						// Slides the button in from 360 pixels to the right of its laid-out place,
						// over the 800 ms set below. onAnimationEnd then clears the animation from
						// the view.
						TranslateAnimation animationTranslate=new TranslateAnimation(360, 0, 0, 0);  
						animationTranslate.setAnimationListener(new Animation.AnimationListener() {
									 
									    public void onAnimationEnd(Animation animation) {
									    	layout_next.clearAnimation();
									    }
									    public void onAnimationRepeat(Animation animation) {
									     
									    }
									    public void onAnimationStart(Animation animation) {
									     
									    }
									  });
						animationTranslate.setDuration(800);//设置动画持续时间
						layout_next.startAnimation(animationTranslate);
					}else{
						pay_pwd_again = psw;
						// A full confirming entry switches the button to the grey2 selector. The
						// comparison itself waits until next is tapped.
						layout_next.setBackground(getResources().getDrawable(R.drawable.selector_btn_grey2));
					}
				}else{
					layout_next.setBackground(getResources().getDrawable(R.drawable.selector_btn_grey));
				}
			}
		});
		
		layout_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeWindowSoftInput(gpv_normal);
				// The confirming entry is checked first, then both entries must be six long and
				// equal. For example, 123456 entered twice starts the task. A half-typed
				// confirmation only shows the six-digit toast, because onTextChanged has already
				// cleared pay_pwd_again.
				if(pay_pwd_again.trim().length()==6){
					if(pay_pwd.trim().length()==6 && pay_pwd.equals(pay_pwd_again)){
						// Only the first entry is sent, since the task's constructor takes a
						// single password.
						TaskRunBackground.RunTaskWithMsg(context, new EditPaywordTask(pay_pwd), context.getResources().getString(R.string.message_loading));
					}else{
						pay_pwd = "";
						pay_pwd_again = "";
						gpv_normal.clearPassword();
						tv_reminder1.setText("设置6位数字支付密码");
						UtilsToast.showToastShort(SettingPayPwdActivity.this, "两次密码输入不一致");
					}
				}else{
					UtilsToast.showToastShort(SettingPayPwdActivity.this, "请输入6位数字支付密码");
				}
			}
		});
	}

	public void updateUI(){
		
	}


	
	////=======================异步===修改支付密码============================================================
	public class EditPaywordTask implements TaskBackgroundListener{
		/**
		 * Holds the server response from TaskMain until OnTaskSuccess reads it. It stays null if
		 * edit_payword returns null.
		 */
		BaseDataObject	dataObj=null;
		String password = "";
		String cpassword = "";
		public EditPaywordTask(String password){
			this.password = password;
		}
		@Override
		public boolean TaskMain() {
			// Sends the logged-in username with the new password. The response is stored, not
			// checked, and TaskMain returns true whatever came back.
			String username = CustomApplication.app.loginObj.getUsername();
			HttpInterfaces httpInterfaces = new HttpInterfaces(context);
			dataObj = httpInterfaces.edit_payword(username, password);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// There are three outcomes. Status 1 shows the server message, sets is_payword to "1"
			// and closes the screen. Any other status shows the server message and keeps the
			// screen open. No response at all shows a generic failure toast.
			if(dataObj != null && dataObj.getStatus()==1){
				UtilsToast.showToastShort(context, dataObj.getMessage());
				CustomApplication.app.loginObj.setIs_payword("1");
				finish();
			}else if(dataObj != null){
				UtilsToast.showToastShort(context, dataObj.getMessage());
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
	
}
