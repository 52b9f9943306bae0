/*
 * Drives a login screen inside a host activity. It offers a mobile-number and password form, plus
 * third-party sign-in through ShareSDK for QZone, Wechat and SinaWeibo. The intent extras intType
 * and fromTo, read once in init, decide three things: what the register link opens, whether the
 * form logs in or binds a third-party identity (intType 9), and where the app goes after success.
 * Third-party sign-in runs getAuthorizeInfo, which either asks the platform to authorize or, once
 * a token is held, copies the identity into static fields of LoginAndRegisterActivity and runs
 * LoginThirdTask. A handler message, a timer started in onResume and the flags bindLoginType and
 * IsBindAutoClicked repeat that check after the user comes back from the platform. Network calls
 * go through TaskRunBackground with listeners whose OnTaskSuccess updates the login state on
 * CustomApplication.app.
 */
package com.solvovex.functions.my.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.solvovex.CustomApplication;
import com.solvovex.base.fragment.BaseContainerFragment;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.LoginBaseObject;
import com.solvovex.http.model.LoginObject;
import com.solvovex.http.model.RegisterObject;
import com.solvovex.thread.ProgressDialog;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomDialog;
import com.solvovex.util.widget.CustomTopBar;
import com.solvovex.util.widget.RoundImageView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import xrz.solvovex.SolvovexMainActivity;
import xrz.solvovex.R;

/**
 * Fragment whose fields are shared by its click handlers and background tasks. mobileNo and pwd
 * are captured when login is clicked, and LoginTask and RegisterLoginThirdTask read them later.
 */
public class LoginFragment extends BaseContainerFragment {
	private CustomTopBar id_topbar;

	private Button btn_login, btn_wangji;
	private ImageView iv_bottom;
	private RoundImageView btn_loginQQ,btn_loginMM,btn_loginWeibo;
	private ImageView iv_logo;
	private EditText edt_username, edt_pwd;
	private CheckBox ck_show_pwd;
	private TextView tv_register;
	/**
	 * intType comes from the intent and is forced to 9 in bind mode; the register link reacts only
	 * to 3, 4 and 5. fromTo picks the exit after a login: 0 finishes the activity, 1 brings
	 * SolvovexMainActivity to the front and finishes, and any other value leaves the activity
	 * open.
	 */
	private int intType = 0,fromTo=0;
	private String mobileNo = "", pwd = "";
	/**
	 * Passed unchanged as the bind type argument of third_register; nothing in this fragment
	 * changes it.
	 */
	private String bindType = "1";
	/**
	 * 0 means no third-party sign-in is pending. onResume shows the waiting dialog and schedules a
	 * check only when this is non-zero. It is reset to 0 on error, on cancel, on the timer's
	 * second pass, or once LoginThirdTask has been started.
	 */
	private int bindLoginType = 0;	//1：QQ  2：Wechat  3：Weibo
	/**
	 * Set to true when message 17 reruns getAuthorizeInfo. If the onResume timer finds it true,
	 * the timer clears the pending state instead of posting another retry.
	 */
	private boolean IsBindAutoClicked = false;
	
	private View contentView;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.layout_login, null);
		// init must run before updateUI, because updateUI attaches its listener to btn_login,
		// which init looks up.
		init();
		updateUI();
		return contentView;
	}

	public void init() {
		
		// Missing extras default to 0. With that value the register link does nothing, and a
		// successful login simply finishes the activity.
		intType = context.getIntent().getIntExtra("intType", 0);
		fromTo = context.getIntent().getIntExtra("fromTo", 0);
		id_topbar = (CustomTopBar) contentView.findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(
				R.color.transparent));

		id_topbar.setTopbarLeftLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.transparent));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1,
				R.drawable.img_btn_back);
		// The back and close buttons both just finish the host activity.
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1,
				R.drawable.img_close_btn);
		id_topbar.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.finish();
			}
		});

		iv_bottom = (ImageView) contentView.findViewById(R.id.iv_bottom);
		iv_logo = (ImageView) contentView.findViewById(R.id.iv_logo);

		edt_username = (EditText) contentView.findViewById(R.id.edt_username);
		edt_pwd = (EditText) contentView.findViewById(R.id.edt_pwd);
		ck_show_pwd = (CheckBox) contentView.findViewById(R.id.ck_show_pwd);
		tv_register = (TextView) contentView.findViewById(R.id.tv_register);
		tv_register.setText("<注册身价账号");
		btn_login = (Button) contentView.findViewById(R.id.btn_login);
		btn_wangji = (Button) contentView.findViewById(R.id.btn_wangji);
		btn_loginQQ = (RoundImageView) contentView.findViewById(R.id.btn_loginQQ);
		btn_loginMM = (RoundImageView) contentView.findViewById(R.id.btn_loginMM);
		btn_loginWeibo = (RoundImageView) contentView.findViewById(R.id.btn_loginWeibo);
		
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) iv_logo.getLayoutParams();
		// The logo width is three quarters of the screen width, and the integer division by 4
		// happens first. A 1080-pixel screen gives 270*3 = 810, and a 1083-pixel screen also gives
		// 810.
		params.width = CustomApplication.app.getScreenSize().widthPixels/4*3;
		iv_logo.setLayoutParams(params);
		iv_logo.setImageResource(R.drawable.img_logo);

		btn_wangji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenuPopupWindow();
			}
		});
		ck_show_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// The checked state selects plain or masked display. Afterwards the field takes
				// focus and the cursor moves to the end of the text, so typing continues after the
				// existing characters.
				if (ck_show_pwd.isChecked()) {
					edt_pwd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					edt_pwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}

				edt_pwd.requestFocus();
				edt_pwd.postInvalidate();
				
				CharSequence charSequence = edt_pwd.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});
		tv_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// intType 3 and 4 switch the host LoginAndRegisterActivity to page 1 or 0, so the
				// host must be that activity. 5 calls goLoginOrRegister with 6 and fromTo 1. Any
				// other value, including 9, does nothing.
				if(intType==3){
					((LoginAndRegisterActivity)context).setPageIndex(1);
				}else if(intType==4){
					((LoginAndRegisterActivity)context).setPageIndex(0);
				}else if(intType==5){
					goLoginOrRegister(null, 6, 1);
				}
			}
		});
		iv_bottom.setVisibility(View.GONE);
		iv_bottom.setImageResource(R.drawable.icon_login_bottom);

		// Both fields share the listener type, so the login button's look reflects the contents of
		// either field.
		edt_username.addTextChangedListener(new OnTextChangeListener());
		edt_pwd.addTextChangedListener(new OnTextChangeListener());
		edt_username.requestFocus();
		
		btn_loginQQ.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each platform button clears IsBindAutoClicked so the next timer check counts as
				// a fresh attempt. It then records the platform code and starts authorization.
				IsBindAutoClicked = false;
				bindLoginType = 1;
				getAuthorizeInfo();
			}
		});
		btn_loginMM.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IsBindAutoClicked = false;
				bindLoginType = 2;
				getAuthorizeInfo();
			}
		});
		btn_loginWeibo.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IsBindAutoClicked = false;
				bindLoginType = 3;
				getAuthorizeInfo();
			}
		});

		// IsBand is a static flag that showDialog sets before it navigates. It is consumed here
		// (reset to false), so only the next init enters bind mode. Bind mode sets intType 9 and
		// hides recovery, register and the third-party buttons, and the login button then
		// registers the third-party identity instead of logging in.
		if(LoginAndRegisterActivity.IsBand){
			LoginAndRegisterActivity.IsBand = false;
			intType = 9;
			btn_wangji.setVisibility(View.INVISIBLE);
			btn_loginQQ.setVisibility(View.INVISIBLE);
			btn_loginMM.setVisibility(View.INVISIBLE);
			btn_loginWeibo.setVisibility(View.INVISIBLE);
			tv_register.setVisibility(View.INVISIBLE);
		}else{
			btn_wangji.setVisibility(View.VISIBLE);
			btn_loginQQ.setVisibility(View.VISIBLE);
			btn_loginMM.setVisibility(View.VISIBLE);
			btn_loginWeibo.setVisibility(View.VISIBLE);
			tv_register.setVisibility(View.VISIBLE);
		}
		
		// Prefills the username that LoginTask saves under USER_NAME, or an empty string if none
		// is stored, and places the cursor after it.
		mobileNo = CustomApplication.app.preferencesUtil.getValue("USER_NAME",
				"");
		edt_username.setText(mobileNo);
		edt_pwd.setText("");
		edt_username.setSelection(mobileNo.length());

		
		// Removes any account a platform still reports as valid, so getAuthorizeInfo does not pick
		// up an authorization left from an earlier visit.
		ShareSDK.initSDK(context);

		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		if (weibo!=null&&weibo.isValid()) {
			weibo.removeAccount();
		}

		Platform qqShare = ShareSDK.getPlatform(QZone.NAME);
		if (qqShare!=null&&qqShare.isValid()) {
			qqShare.removeAccount();
		}
		
		Platform wxzone = ShareSDK.getPlatform(Wechat.NAME);
		if (wxzone!=null&&wxzone.isValid()) {
			wxzone.removeAccount();
		}
	}
	
	public Handler myHandler;
	/**
	 * Waiting dialog created in onResume; the handler dismisses it whenever any message arrives.
	 */
	ProgressDialog dialog;
	
	/**
	 * Bound to the looper of the thread that constructs the fragment. Message 17 is the retry
	 * signal, posted both by getAuthorizeInfo's 500 ms retry and by the onResume timer. It marks
	 * the retry as automatic before checking authorization again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (dialog != null && dialog.isShowing())
				dialog.dismiss();

			switch (msg.what) {
			case 17:
				IsBindAutoClicked = true;
				getAuthorizeInfo();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Maps bindLoginType to a ShareSDK platform. Any value outside 1 to 3, including 0, leaves
	 * platform null and returns without doing anything.
	 */
	public void getAuthorizeInfo(){
		
    	ShareSDK.initSDK(context);
    	Platform platform = null;
    	switch (bindLoginType) {
		case 1:
			platform = ShareSDK.getPlatform(QZone.NAME);
			break;
		case 2:
			platform = ShareSDK.getPlatform(Wechat.NAME);
			break;
		case 3:
			platform = ShareSDK.getPlatform(SinaWeibo.NAME);
			break;
		}
    	
    	if(platform == null)
    		return;
    	// With a valid authorization and a non-null user id, the platform's stored identity is
    	// copied into LoginAndRegisterActivity's static fields, where both third-party tasks read
    	// it. Null nickname, icon or token become empty strings.
    	if(platform.isAuthValid()){
        	PlatformDb platDB = platform.getDb();
        	if(platDB!=null&&platDB.getUserId()!=null){
        		
        		switch (bindLoginType) {
        		case 1:
        			LoginAndRegisterActivity.site = "qq";
        	    	break;
        		case 2:
        			LoginAndRegisterActivity.site = "wechat";
        	    	break;
        		case 3:
        			LoginAndRegisterActivity.site = "sina";
        	    	break;
        		}
        		
            	LoginAndRegisterActivity.openid = (platDB.getUserId()==null?"":platDB.getUserId());
            	LoginAndRegisterActivity.nickname = (platDB.get("nickname")==null?"":platDB.get("nickname"));
            	LoginAndRegisterActivity.avatar = (platDB.getUserIcon()==null?"":platDB.getUserIcon());
            	
        		String accessToken = platDB.getToken()==null?"":platDB.getToken();
            	// Login starts only when both the token and openid are non-empty. Clearing
            	// bindLoginType stops onResume from showing the dialog or scheduling checks
            	// afterwards.
            	if(accessToken.length()>0&&LoginAndRegisterActivity.openid.length()>0){
            		TaskRunBackground.RunTaskWithMsg(context,new LoginThirdTask(), context.getResources().getString(R.string.message_loading));
            		bindLoginType = 0;
            		return;
            	}

            	// Authorization data not complete yet, retry shortly
            	Message msg = new Message();
        		msg.what = 17;
        		// The retry fires 500 ms later on the uptime clock. Because each retry comes back
        		// to this point, it repeats every 500 ms while the authorization stays valid but
        		// the token or openid stays empty.
        		handler.sendMessageAtTime(msg, SystemClock.uptimeMillis() + 500);
        		return;
        	}
    	}
    	
    	// Without a valid authorization, the listener is attached and showUser(null) starts the
    	// platform's user request, with false passed to SSOSetting. The identity is later read
    	// from the platform's stored data by the retry path that onResume starts.
    	platform.setPlatformActionListener(paListener);
    	boolean SSOFlag = false;
    	platform.SSOSetting(SSOFlag);
		platform.showUser(null);
    }
	
	/**
	 * Error and cancel each show a toast and clear bindLoginType, so the next onResume neither
	 * shows the waiting dialog nor schedules a check.
	 */
	private PlatformActionListener paListener = new PlatformActionListener() {
		
		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			UtilsToast.showToastShort(context,
					"授权出错");
			bindLoginType = 0;
		}
		
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			
		}
		
		@Override
		public void onCancel(Platform platform, int action) {
			UtilsToast.showToastShort(context,
					"授权取消");
			bindLoginType = 0;
		}
	};
	
	
	/**
	 * A new Timer is created in each onResume that has a sign-in pending, because a cancelled
	 * Timer cannot schedule again. onPause cancels it so the pending 3-second check does not fire
	 * while the fragment is paused.
	 */
	Timer timer=new Timer();
	@Override
	public void onPause() {
		super.onPause();
		if(timer!=null)
			timer.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A non-zero bindLoginType on resume means the user is coming back from a platform's
		// authorization screen. A progress dialog that ignores outside touches is shown, and a
		// single check is scheduled 3000 ms later.
		if(bindLoginType!=0){
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			dialog = new ProgressDialog(context,R.style.load_dialog, 
					R.layout.progress_dialog, R.anim.rotate_refresh, 0, R.drawable.refresh, 0, "正在获取授权信息，请稍后~", false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			
			timer = new Timer();
		    timer.schedule(new TimerTask() {
		        public void run() {
		        	// The task runs on the timer's own thread, so it only posts a message and
		        	// leaves UI work to the handler. For example, after a QQ round trip with
		        	// bindLoginType 1 and IsBindAutoClicked false, it posts 17. The handler then
		        	// calls getAuthorizeInfo with IsBindAutoClicked set to true.
		        	if(IsBindAutoClicked){
		        		bindLoginType=0;
		        		IsBindAutoClicked = false;
		        	}else{
		        		Message msg = new Message();
		        		msg.what = 17;
		        		handler.sendMessage(msg);
		        	}
		        }
		    }, 3000);
		}
	}

	/**
	 * Wires the login button. The current field values are copied into mobileNo and pwd, and a
	 * blank or whitespace-only entry stops with a toast, the username being checked first.
	 * Otherwise intType 9 runs RegisterLoginThirdTask to bind the third-party identity to these
	 * credentials, and any other intType runs LoginTask.
	 */
	public void updateUI() {
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mobileNo = edt_username.getText().toString();
				pwd = edt_pwd.getText().toString();

				if (mobileNo.trim().length() == 0) {
					UtilsToast.showToastShort(context,
							"请输入用户名");
				} else if (pwd.trim().length() == 0) {
					UtilsToast.showToastShort(context,
							"请输入密码");
				} else {
					if(intType==9){
						TaskRunBackground.RunTaskWithMsg(context,new RegisterLoginThirdTask(), getResources().getString(R.string.message_loading));
					}else
						TaskRunBackground.RunTaskWithMsg(context,new LoginTask(), getResources().getString(R.string.message_loading));
				}
				
			}
		});
	}
	
	/**
	 * TaskMain, run through TaskRunBackground, only calls the login endpoint and stores the
	 * result. It returns true regardless of the outcome, so all outcome handling happens in
	 * OnTaskSuccess.
	 */
	class LoginTask implements TaskBackgroundListener{
		BaseDataObject dataObj = null;
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.login(mobileNo, pwd, LoginAndRegisterActivity.deviceType);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			
			// Status 1 is success. The app is marked logged in, the first data entry becomes the
			// shared login object, the username is remembered for prefill, and initRongCloud
			// receives that object's token and user id.
			if(dataObj!=null&&dataObj.getStatus()==1){
				
				LoginObject loginObject = (LoginObject)dataObj;
				
				CustomApplication.app.isLogin = true;
				
				if(loginObject.getData()!=null&&loginObject.getData().size()>0)
					CustomApplication.app.loginObj = (LoginBaseObject) loginObject.getData().get(0);

				CustomApplication.app.preferencesUtil.setValue("USER_NAME", mobileNo);
				UtilsToast.showToastShort(context, "登录成功");
				CustomApplication.app.initRongCloud(context,CustomApplication.app.loginObj.getToken(),CustomApplication.app.loginObj.getUserid());
				if(fromTo==0){
					SolvovexMainActivity.IsClicked = true;
					context.finish();
				}else if(fromTo==1){
					Intent intent = new Intent();
					intent.setClass(context, SolvovexMainActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
					// SolvovexMainActivity in the task, so it comes to the front instead of a
					// second copy being stacked.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					context.finish();
				}
			}else{
				// Any other status shows the server's message; a null result shows a generic
				// failure toast.
				if(dataObj!=null){
					UtilsToast.showToastShort(context, dataObj.getMessage());
				}else{
					UtilsToast.showToastShort(context, "登录失败");
				}
			}
			
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
		
	}
	
	/**
	 * Same flow as LoginTask, but it sends the third-party identity held in
	 * LoginAndRegisterActivity's static fields and does not save a username for prefill.
	 */
	class LoginThirdTask implements TaskBackgroundListener{
		BaseDataObject dataObj = null;
		
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.third_login(LoginAndRegisterActivity.openid,LoginAndRegisterActivity.nickname,LoginAndRegisterActivity.avatar,LoginAndRegisterActivity.site,LoginAndRegisterActivity.deviceType);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			
			if(dataObj!=null&&dataObj.getStatus()==1){
				
				LoginObject loginObject = (LoginObject)dataObj;
				
				CustomApplication.app.isLogin = true;
				
				CustomApplication.app.loginObj = (LoginBaseObject) loginObject.getData().get(0);
				
				UtilsToast.showToastShort(context, "登录成功");
				CustomApplication.app.initRongCloud(context,CustomApplication.app.loginObj.getToken(),CustomApplication.app.loginObj.getUserid());
				if(fromTo==0){
					SolvovexMainActivity.IsClicked = true;
					context.finish();
				}else if(fromTo==1){
					Intent intent = new Intent();
					intent.setClass(context, SolvovexMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					context.finish();
				}
			}else if(dataObj!=null&&dataObj.getStatus()==2){
			    showDialog();
			}else{
				if(dataObj!=null){
					UtilsToast.showToastShort(context, dataObj.getMessage());
				}else{
					UtilsToast.showToastShort(context, "登录失败");
				}
			}
			
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
		
	}
	
	/**
	 * Used in bind mode. It sends the stored third-party identity together with bindType and the
	 * typed mobileNo and pwd to third_register. On status 1 it logs in like LoginTask, but without
	 * saving the username or calling initRongCloud.
	 */
	public class RegisterLoginThirdTask implements TaskBackgroundListener{
		BaseDataObject dataObj = null;
		
		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.third_register(LoginAndRegisterActivity.openid,LoginAndRegisterActivity.nickname,LoginAndRegisterActivity.avatar,LoginAndRegisterActivity.site,bindType,mobileNo,pwd,"","",LoginAndRegisterActivity.deviceType);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			
			if(dataObj!=null&&dataObj.getStatus()==1){
				
				RegisterObject registerObject = (RegisterObject)dataObj;
				
				CustomApplication.app.isLogin = true;
				
				if(registerObject.getData()!=null&&registerObject.getData().size()>0)
					CustomApplication.app.loginObj = (LoginBaseObject) registerObject.getData().get(0);
				UtilsToast.showToastShort(context, "登录成功");
				if(fromTo==0){
					SolvovexMainActivity.IsClicked = true;
					context.finish();
				}else if(fromTo==1){
					Intent intent = new Intent();
					intent.setClass(context, SolvovexMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					context.finish();
				}
			}else{
				if(dataObj!=null){
					UtilsToast.showToastShort(context, dataObj.getMessage());
				}else{
					UtilsToast.showToastShort(context, "登录失败");
				}
			}
			
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
		
	}


	/**
	 * Opens the password-recovery chooser for btn_wangji in a CustomDialog. The phone row calls
	 * goLoginOrRegister with 7 and the current fromTo. The email row is hidden before its listener
	 * is set. Each row dismisses the dialog after navigating.
	 */
	private void showMenuPopupWindow() {
		View pview = LayoutInflater.from(context)
				.inflate(R.layout.layout_find_pwd_select, null);

		TextView tv_by_phone = (TextView) pview.findViewById(R.id.tv_by_phone);
		TextView tv_by_email = (TextView) pview.findViewById(R.id.tv_by_email);
		TextView tv_cancle = (TextView) pview.findViewById(R.id.tv_cancle);

		final CustomDialog builder = new CustomDialog(context,
				R.style.my_dialog).create(pview, true, 1f, 0.35f, 1f);

		builder.show();

		tv_by_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goLoginOrRegister(null, 7, fromTo);
				builder.dismiss();
			}
		});

		tv_by_email.setVisibility(View.GONE);
		tv_by_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goLoginOrRegister(null, 8, fromTo);
				builder.dismiss();
			}
		});

		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
			}
		});
	}
	
	//绑定
	public void showDialog() {
		// Reuses the recovery-chooser layout as the bind prompt, relabelling its two rows and
		// showing its title. Both choices set LoginAndRegisterActivity.IsBand before navigating,
		// so the next init of this fragment starts in bind mode with intType 9.
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_find_pwd_select, null);
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context).setCancelable(true).create();
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		view.setBackgroundResource(R.drawable.selector_btn_white1);
		TextView tv_by_phone = (TextView) view.findViewById(R.id.tv_by_phone);
		TextView tv_by_email = (TextView) view.findViewById(R.id.tv_by_email);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		
		title.setText("尚未绑定身价账号，确定绑定？");
		title.setVisibility(View.VISIBLE);
		tv_by_phone.setText("绑定已有账号");
		tv_by_email.setText("绑定新账号");

		tv_by_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginAndRegisterActivity.IsBand = true;
				// 5 is passed for the existing-account row and 6 for the new-account row, both
				// with fromTo 1.
				goLoginOrRegister(null, 5, 1);
				mModifyDialog.dismiss();
			}
		});

		tv_by_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginAndRegisterActivity.IsBand = true;
				goLoginOrRegister(null, 6, 1);
				mModifyDialog.dismiss();
			}
		});
		
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mModifyDialog.dismiss();
			}
		});
        mModifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
			}
		});
		// setContentView is called after show, so the custom view replaces the content the
		// AlertDialog installs when it is shown. Clearing FLAG_ALT_FOCUSABLE_IM then lets the
		// input method work with this dialog's window.
		mModifyDialog.show();
		
		mModifyDialog.setContentView(view);
		mModifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	
	/**
	 * Switches the login button drawable on every edit. The grey2 selector is used while either
	 * field holds non-blank text, and the login selector only when both are blank. For example, a
	 * username of three spaces still counts as blank.
	 */
	class OnTextChangeListener implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (edt_username.getText().toString().trim().length() > 0
					|| edt_pwd.getText().toString().trim().length() > 0) {
				btn_login.setBackground(getResources().getDrawable(
						R.drawable.selector_btn_grey2));
			} else {
				btn_login.setBackground(getResources().getDrawable(
						R.drawable.selector_btn_login));
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
