/*
 * Shows the account and security screen. It reads the logged-in user's record from the shared
 * CustomApplication.app.loginObj to fill in the phone, email and payment-password rows, and sends
 * row taps on to other setting screens. onCreate binds the views once, and onResume refreshes
 * their values each time the screen comes back to the front. Changing the login password first
 * goes through a dialog whose input CheckPasswordTask checks off the main thread; only a success
 * status opens SettingPwdActivity. Dismissing that dialog posts message 17 to myHandler, which
 * hides the soft keyboard.
 */
package com.solvovex.functions.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.MainWebActivity;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.http.AppConstants;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

/**
 * 类描述： 账号与安全
 * 
 */
public class AccountSafeActivity extends BaseBarTintActivity implements
		View.OnClickListener {
	// 界面参数
	private CustomTopBar id_topbar; // 标准标题栏
	/**
	 * Tappable rows; init makes the activity their click listener, and onClick tells them apart by
	 * view id.
	 */
	private LinearLayout layout_phone; // 手机号
	private LinearLayout layout_email; // 邮箱
	private LinearLayout layout_pwd; // 登陆密码
	private LinearLayout layout_zhifu_pwd; // 支付密码
	private LinearLayout layout_jubao; // 维权举报

	// 数据参数
	private TextView tv_phone; // 手机号
	/**
	 * Filled by updateUI from the login record; each *_flag view shows 已设置 or 未设置 next to its
	 * value.
	 */
	private TextView tv_phone_flag; // 是否已设置手机号标识
	private TextView tv_email; // 邮箱
	private TextView tv_email_flag; // 是否已设置邮箱标识
	private TextView tv_pwd; // 登陆密码
	private TextView tv_pwd_flag; // 是否已设置登陆密码标识
	private TextView tv_zhifu_pwd; // 支付密码
	private TextView tv_zhifu_flag; // 是否已设置支付密码标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safe);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Tints the status bar with the header drawable at 55% opacity each time the activity
		// becomes visible.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);// 通知栏所需颜色
		tintManager.setStatusBarAlpha(0.55f);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here and not only in onCreate lets values changed on the email or
		// payment-password screens show on return.
		updateUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the tint resource and alpha that onStart applied.
		tintManager.setStatusBarTintResource(0);// 通知栏所需颜色
		tintManager.setStatusBarAlpha(0);
	}

	public void init() {
		// Header区域
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("账号与安全");// 主标题
		id_topbar.setTopbarTitleTextColor(getResources().getColor(R.color.black));// 标题字体颜色
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.white));// 标题背景
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.white));
		// set the left button info and
		// implement
		// onclickListener
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1,
				R.drawable.img_btn_back);
		// Back and close both just finish the activity.
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// set the right button info and
		// implement
		// onclickListener
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1,
				R.drawable.img_close_btn);
		id_topbar.setRightBtnListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 控件
		layout_phone = (LinearLayout) findViewById(R.id.layout_phone);
		layout_email = (LinearLayout) findViewById(R.id.layout_email);
		layout_pwd = (LinearLayout) findViewById(R.id.layout_pwd);
		layout_zhifu_pwd = (LinearLayout) findViewById(R.id.layout_zhifu_pwd);
		layout_jubao = (LinearLayout) findViewById(R.id.layout_jubao);
		// 数据
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone_flag = (TextView) findViewById(R.id.tv_phone_flag);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_email_flag = (TextView) findViewById(R.id.tv_email_flag);
		tv_pwd = (TextView) findViewById(R.id.tv_pwd);
		tv_pwd_flag = (TextView) findViewById(R.id.tv_pwd_flag);
		tv_zhifu_pwd = (TextView) findViewById(R.id.tv_zhifu_pwd);
		tv_zhifu_flag = (TextView) findViewById(R.id.tv_zhifu_flag);

		layout_phone.setOnClickListener(this);
		layout_email.setOnClickListener(this);
		layout_pwd.setOnClickListener(this);
		layout_zhifu_pwd.setOnClickListener(this);
		layout_jubao.setOnClickListener(this);
	}

	/***
	 * 更新UI
	 */
	public void updateUI() {
		// 判断邮箱是否存在
		if (CustomApplication.app.isLogin
				&& (CustomApplication.app.loginObj.getEmail() == null || CustomApplication.app.loginObj
						.getEmail().length() == 0)) {
			// The not-set branch runs only while isLogin is true and the email is null or empty;
			// every other case, including isLogin being false, takes the else branch and shows the
			// stored email.
			tv_email.setText("");
			tv_email_flag.setText("未设置");
		} else {
			tv_email.setText(CustomApplication.app.loginObj.getEmail());
			tv_email_flag.setText("已设置");
		}
		// 判断是否设置了交易密码
		if ("1".equals(CustomApplication.app.loginObj.getIs_payword())) {
			// is_payword "1" shows set and "0" shows not set; any other value leaves the flag text
			// as the layout or an earlier refresh left it.
			tv_zhifu_flag.setText("已设置");
		} else if ("0".equals(CustomApplication.app.loginObj.getIs_payword())) {
			tv_zhifu_flag.setText("未设置");
		}

		// 11位手机号中间四位以*显示
		String mobile = CustomApplication.app.loginObj.getMobile();
		// Masks only 11-character numbers: 13812345678 becomes 138 + **** + 5678 = 138****5678,
		// while other lengths are shown as stored.
		if (mobile.length() == 11) {
			mobile = mobile.substring(0, 3) + "****"
					+ mobile.substring(7, mobile.length());
		}
		tv_phone.setText(mobile);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_phone: // 手机号

			break;
		case R.id.layout_email: // 邮箱
			// Opens SettingEmailActivity; onResume refreshes the email row on return.
			Intent intent1 = new Intent();
			intent1.setClass(this, SettingEmailActivity.class);
			startActivity(intent1);
			break;
		case R.id.layout_pwd: // 登陆密码
			showInputPwd();
			break;
		case R.id.layout_zhifu_pwd: // 支付密码
			// "1" opens SettingPayPwdResetActivity and "0" opens SettingPayPwdActivity; any other
			// value, null included, also falls through to the reset screen.
			if ("1".equals(CustomApplication.app.loginObj.getIs_payword())) {
				Intent intent2 = new Intent();
				intent2.setClass(this, SettingPayPwdResetActivity.class);
				startActivity(intent2);
			} else if ("0".equals(CustomApplication.app.loginObj
					.getIs_payword())) {
				Intent intent2 = new Intent();
				intent2.setClass(this, SettingPayPwdActivity.class);
				startActivity(intent2);
			} else {
				Intent intent2 = new Intent();
				intent2.setClass(this, SettingPayPwdResetActivity.class);
				startActivity(intent2);
			}
			break;
		case R.id.layout_jubao: // 举报
			Intent intent3 = new Intent();
			// MainWebActivity gets its type, page url and title as string extras.
			intent3.setClass(context, MainWebActivity.class);
			intent3.putExtra("type", "01");
			intent3.putExtra("url", AppConstants.URL_jubao);
			intent3.putExtra("title", "举报维权");
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	/***
	 * 请输入登陆密码的dialog
	 */
	public void showInputPwd() {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.dialog_third_detail1, null);
		// Cancelable, so back or an outside tap also closes it and fires the dismiss listener set
		// below.
		final AlertDialog mModifyDialog = new AlertDialog.Builder(context)
				.setCancelable(true).create();

		TextView title = (TextView) layout.findViewById(R.id.dialog_title);
		final EditText et_zhichi_word = (EditText) layout
				.findViewById(R.id.et_zhichi_word);
		final EditText et_zhichi_money = (EditText) layout
				.findViewById(R.id.et_zhichi_money);
		Button ok = (Button) layout.findViewById(R.id.commit_btn);

		title.setText("验证登录密码");
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setVisibility(View.VISIBLE);
		// Reuses a two-field dialog layout: the first field is hidden and the second becomes the
		// password input, so only et_zhichi_money carries the password.
		et_zhichi_word.setVisibility(View.GONE);
		// TYPE_CLASS_TEXT combined with the password variation masks the typed characters.
		et_zhichi_money.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_zhichi_money.setHint("请输入登录密码");

		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String reason = et_zhichi_word.getText().toString();
				String str_money = et_zhichi_money.getText().toString();
				// Blank or whitespace-only input keeps the dialog open with a toast; otherwise the
				// untrimmed text is sent.
				if (str_money.trim().length() == 0) {
					UtilsToast.showToastShort(context, "密码不能为空");

				} else {
					// Dismissed before the task starts, which also sends the keyboard-hiding
					// message through the dismiss listener.
					mModifyDialog.dismiss();

					String tp = "1";
					// Runs CheckPasswordTask in the background behind a loading message; tp "1" is
					// passed through unchanged as the check type.
					TaskRunBackground.RunTaskWithMsg(context,
							new CheckPasswordTask(tp, str_money), context
									.getResources().getString(
											R.string.message_loading));
				}
			}
		});
		mModifyDialog.show();
		// Set after show(), because AlertDialog installs its own layout on first show and would
		// replace a view set earlier.
		mModifyDialog.setContentView(layout);
		// 允许对话框中的输入框弹出输入法
		mModifyDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// The listener catches both the OK path and a cancel, so the keyboard is hidden either
		// way.
		mModifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Message msg = new Message();
				msg.what = 17;
				myHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Background job for the password check: TaskMain makes the HTTP call and keeps the reply in
	 * dataObj, and OnTaskSuccess reads that field to choose the next step.
	 */
	public class CheckPasswordTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;
		String type = "";
		String value = "";

		public CheckPasswordTask(String tp, String str_money) {
			type = tp;
			value = str_money;
		}

		@Override
		public boolean TaskMain() {
			String username = CustomApplication.app.loginObj.getUsername();
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.check_password(username, type, value);
			// Returns true even when dataObj is null; OnTaskSuccess handles that case.
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Status 1 counts as a correct password; any other status shows the server's message,
			// and a null reply shows 请求失败.
			if (dataObj != null && dataObj.getStatus() == 1) {
				Intent intent = new Intent();
				intent.setClass(AccountSafeActivity.this,
						SettingPwdActivity.class);
				startActivity(intent);
			} else if (dataObj != null) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
			} else {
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
	 * 主线程handler
	 */
	private Handler myHandler = new Handler() {

		// isActive is read once before the switch, and both cases hide the keyboard only when it
		// was true.
		public void handleMessage(android.os.Message msg) {
			// 如何判断当前输入法是否显示
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();
			switch (msg.what) {
			// 隐藏输入键盘
			case 17:
				if (isOpen == true) {
					InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard without flipping its state. Message 17 arrives after
					// the password dialog is dismissed.
					imgr.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				break;
			// 隐藏输入键盘
			case 18:
				if (isOpen == true) {
					InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Unlike case 17, this uses the focused view's window token rather than the
					// decor view's.
					imm1.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

}
