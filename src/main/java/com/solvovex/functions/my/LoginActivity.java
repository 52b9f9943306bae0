/*
 * Shows a phone-and-password login screen over a background image taken from
 * CustomConstants.bg_file, which is blurred on a worker thread. onCreate builds myHandler before
 * init runs, because init may start the thread that posts to it; init wires the views, the
 * password toggle, the register link and the social buttons, and updateUI attaches the login
 * click. The click copies both fields into mobileNo and pwd, which LoginTask sends through
 * HttpInterfaces.login. On status 1 it stores the first returned record in CustomApplication.app,
 * then either finishes or returns to SolvovexMainActivity, depending on the fromTo extra.
 */
package com.solvovex.functions.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.CustomConstants;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.LoginBaseObject;
import com.solvovex.http.model.LoginObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.tool.FastBlur;
import com.solvovex.util.UtilMedthod;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomTopBar;
import com.solvovex.util.widget.RoundImageView;

import java.io.File;

import xrz.solvovex.SolvovexMainActivity;
import xrz.solvovex.R;

public class LoginActivity extends BaseBarTintActivity {

	private ImageView iv_bottom,iv_logo,iv_main;
	private View layout_main;
	public Handler myHandler;
	private Button btn_login,btn_wangji;
	private EditText edt_username,edt_pwd;
	private CheckBox ck_show_pwd;
	private TextView tv_register;
	/**
	 * Read from the "intType" extra, defaulting to 0, and passed unchanged to RegisterActivity.
	 */
	private int intType = 0;
	private CustomTopBar id_topbar;
	private RoundImageView btn_loginQQ,btn_loginWeibo,btn_loginMM;
    /**
     * Picks what a successful login does: 0 finishes this screen, 1 opens the main activity, and
     * any other value leaves the user here.
     */
    private int fromTo = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Built on the main thread, so handleMessage runs on the UI thread. The worker thread
		// passes its bitmap through layout_main's tag, not through the message, so each message
		// applies whatever bitmap the tag holds when it is handled.
		myHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A null tag means no bitmap has been decoded yet, so the message is ignored.
				if(layout_main.getTag()!=null){
					Bitmap b = (Bitmap)layout_main.getTag();
					Drawable drawable = new BitmapDrawable(getResources(), b);  
					layout_main.setBackground(drawable); 
					layout_main.setAlpha(1f);
				}
			}
			
		};
		init();
		updateUI();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The header tint is applied on each start, and onDestroy resets it to resource 0 with
		// alpha 0 so the tint does not carry over to the next screen.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);//通知栏所需颜色
		tintManager.setStatusBarAlpha(1f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);//通知栏所需颜色
		tintManager.setStatusBarAlpha(0f);
	}
	
	public void init(){
		// Both extras default to 0 when the launching intent does not supply them.
		intType = getIntent().getIntExtra("intType", 0);
        fromTo = getIntent().getIntExtra("fromTo",0);
		id_topbar = (CustomTopBar)findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		//隐藏topbar左部动态域
		id_topbar.setTopbarLeftLayoutHide();
		//设置topbar颜色
		id_topbar.setTopbarColor(getResources().getColor(R.color.transparent));
		//设置topbar左边按钮回调
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1,R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//设置topbar右边按钮回调
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1,R.drawable.img_close_btn);
		id_topbar.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		iv_bottom = (ImageView) findViewById(R.id.iv_bottom);
		layout_main = findViewById(R.id.layout_main);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		iv_main = (ImageView) findViewById(R.id.iv_main);
		edt_username = (EditText) findViewById(R.id.edt_username);
		edt_pwd = (EditText) findViewById(R.id.edt_pwd);
		ck_show_pwd = (CheckBox) findViewById(R.id.ck_show_pwd);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setText("<注册身价账号");
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_wangji = (Button) findViewById(R.id.btn_wangji);
		btn_loginQQ = (RoundImageView) findViewById(R.id.btn_loginQQ);
		btn_loginMM = (RoundImageView) findViewById(R.id.btn_loginMM);
		btn_loginWeibo = (RoundImageView) findViewById(R.id.btn_loginWeibo);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_logo
				.getLayoutParams();
		// The logo width is three quarters of the screen width, with the division done first in
		// integer math: a width of 1080 gives 270 * 3 = 810, and 1079 gives 269 * 3 = 807.
		params.width = CustomApplication.app
				.getScreenSize().widthPixels / 4 * 3;
		iv_logo.setLayoutParams(params);
		iv_logo.setImageResource(R.drawable.img_logo);
		
		btn_wangji.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		ck_show_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reads the checkbox itself rather than isChecked; both hold the same state inside
				// this callback. Checked shows the password as plain text, and unchecked masks it.
				if (ck_show_pwd.isChecked()) {
					edt_pwd.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					edt_pwd.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
				edt_pwd.postInvalidate();
				edt_pwd.requestFocus();
				// 切换后将EditText光标置于末尾
				CharSequence charSequence = edt_pwd.getText();
				// Selection.setSelection needs a Spannable. An EditText's text is an Editable, so
				// this branch normally runs.
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});
		tv_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The intType extra is forwarded, and this activity finishes, so pressing back in
				// the register screen does not return here.
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, RegisterActivity.class);
				intent.putExtra("intType", intType);
				startActivity(intent);
                finish();
			}
		});
		// The background is set only when the file exists. The full file is first set
		// synchronously as a drawable, and the worker thread then swaps it for a decoded and
		// blurred copy.
		File f = new File(CustomConstants.bg_file);
		if(f.exists()){
			layout_main.setBackground(Drawable.createFromPath(CustomConstants.bg_file));
			new Thread(){
				@Override
				public void run() {
					// Decodes with size arguments 250 and 250 and signals the handler so the sharp
					// copy shows first. It then blurs that bitmap with argument 16 and signals
					// again, so the blurred copy replaces it.
					Bitmap b = UtilMedthod.decodeFile(new File(CustomConstants.bg_file),250,250);
					layout_main.setTag(b);
					myHandler.sendEmptyMessage(0);
					b = FastBlur.blur(context, b, 16);
					layout_main.setTag(b);
					myHandler.sendEmptyMessage(0);
				}
			}.start();
		}
		
		// Both images are hidden, but iv_bottom still gets its resource, so making it visible
		// later shows the image.
		iv_main.setVisibility(View.GONE);
		iv_bottom.setVisibility(View.GONE);
		iv_bottom.setImageResource(R.drawable.icon_login_bottom);
		
		edt_username.setText("13800000000");
		edt_pwd.setText("PASSWORD_PLACEHOLDER");
        // The three social buttons only show a toast and start no login.
        btn_loginQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsToast.showToastShort(context, "QQ登录功能正在建设…");
            }
        });
        btn_loginMM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsToast.showToastShort(context, "微信登录功能正在建设…");
            }
        });
        btn_loginWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsToast.showToastShort(context, "微博功能正在建设…");
            }
        });
	}
	
	/**
	 * 设置登录按钮
	 */
	public void updateUI(){
		
		//登录
		btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Copied into the outer fields, which LoginTask reads when it runs.
				mobileNo = edt_username.getText().toString();
				pwd = edt_pwd.getText().toString();
				// The trim rejects input made only of spaces, but the untrimmed text is what gets
				// sent.
				if(mobileNo.trim().length() == 0){
					UtilsToast.showToastShort(context, "请输入用户名");
					return;
				}
				if(pwd.trim().length() == 0){
					UtilsToast.showToastShort(context, "请输入密码");
					return;
				}
				//请求数据
				TaskRunBackground.RunTaskWithMsg(context, new LoginTask(), "卖力加载中…");
			}
		});
	}
	
	private String mobileNo = "";//	手机号码
	private String pwd = "";//	密码
	/**
	 * Sent with every login request as the device type.
	 */
	private String deviceType = "01";
	class LoginTask implements TaskBackgroundListener {
		/**
		 * Carries the server result from TaskMain to OnTaskSuccess; it stays null when login
		 * returns null.
		 */
		BaseDataObject dataObj = null;
		@Override
		public boolean TaskMain() {
			HttpInterfaces client = new HttpInterfaces(LoginActivity.this);
			dataObj = client.login(mobileNo, pwd, deviceType);
			// Returns true whatever the response is, so the outcome is judged only in
			// OnTaskSuccess by inspecting dataObj.
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Status 1 counts as success. The cast assumes login returns a LoginObject in that
			// case, and get(0) takes only the first record of the data list.
			if (dataObj != null && dataObj.getStatus() == 1) {
				LoginObject obj = (LoginObject) dataObj;
				CustomApplication.app.isLogin = true;
                CustomApplication.app.loginObj = obj.getData().get(0);
				UtilsToast.showToastShort(context, "登录成功");
                // With fromTo 1, FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                // main activity in the task, including this one.
                if (fromTo == 0 ) context.finish();
				else if (fromTo == 1){
                    Intent intent = new Intent();
                    intent.setClass(context, SolvovexMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
			} else {
				// On failure, the server message is shown when a response exists, and a generic
				// toast is shown otherwise.
				if (dataObj != null) {
					UtilsToast
							.showToastShort(context, dataObj
									.getMessage());
				} else {
					UtilsToast.showToastShort(context, "登录失败");
				}
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			// Does nothing and returns true.
			return true;
		}

	}

    class LoginThirdTask implements TaskBackgroundListener{
        BaseDataObject dataObj = null;
        @Override
        public boolean TaskMain() {
            HttpInterfaces client = new HttpInterfaces(LoginActivity.this);
            dataObj = client.third_login("openid","nickname","avatar","site","from");
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            if (dataObj != null && dataObj.getStatus() == 1) {
                LoginObject obj = (LoginObject) dataObj;
                CustomApplication.app.isLogin = true;
                CustomApplication.app.loginObj = obj.getData().get(0);
                UtilsToast.showToastShort(context, "登录成功");
                if (fromTo == 0) finish();
                else if (fromTo == 1){
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this,SolvovexMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else {
                if (dataObj != null) {
                    UtilsToast
                            .showToastShort(context, dataObj
                                    .getMessage());
                } else {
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
}
