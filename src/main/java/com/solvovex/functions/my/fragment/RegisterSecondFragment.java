/*
 * Second step of the phone flow: shows the number held in LoginAndRegisterActivity.mobileNo, lets
 * the user request an SMS code, then submits the typed code for checking. Clicking tv_send_code
 * runs the forget_password request when intType is 7 or 8, or sendCode otherwise; on status 1
 * either one starts the application-wide countdown bound to that view. Clicking btn_next runs
 * checkCode. On status 1 the code is saved to LoginAndRegisterActivity.code and the host activity,
 * cast to FragmentNavListener, is asked to go to fragment 2. Every request reads the activity's
 * static mobileNo (and deviceType where sent), so these must be set before this fragment is used.
 */
package com.solvovex.functions.my.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.fragment.BaseBarTintFragment;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.functions.my.listener.FragmentNavListener;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;

import xrz.solvovex.R;

/**
 * 注册界面Fragment
 */
public class RegisterSecondFragment extends BaseBarTintFragment {

	private View contentView;
	private int intType = 0;
	private int fromTo = 0;

	private EditText et_code;

	private TextView tv_send_code;

	private TextView tv_desc;

	private Button btn_next;

	private String code = "";

	private String type = "0";

	/**
	 * The values go into the arguments Bundle rather than fields because Android re-creates
	 * fragments through the empty constructor and restores only the arguments; onCreateView reads
	 * them back from there.
	 */
	public RegisterSecondFragment(int intType, int fromTo) {
		Bundle args = new Bundle();
		args.putInt("intType", intType);
		args.putInt("fromTo", fromTo);
		setArguments(args);
	}

	public RegisterSecondFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// getArguments() must be non-null here, so the fragment has to be created with the
		// two-argument constructor or have arguments set before it is shown.
		intType = getArguments().getInt("intType");
		fromTo = getArguments().getInt("fromTo");
		contentView = inflater.inflate(R.layout.fragment_register2, null);
		init();
		return contentView;
	}

	public void init() {
		et_code = (EditText) contentView.findViewById(R.id.et_code);
		tv_send_code = (TextView) contentView.findViewById(R.id.tv_send_code);
		tv_desc = (TextView) contentView.findViewById(R.id.tv_desc);

		btn_next = (Button) contentView.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed length only decides whether anything was typed; the raw text, spaces
				// included, is what gets stored and sent.
				if (et_code.getText().toString().trim().length() > 0) {
					code = et_code.getText().toString();
					TaskRunBackground.RunTaskWithMsg(context,
							new ValidCodeTask(),
							getResources().getString(R.string.message_loading));
				} else {
					UtilsToast.showToastShort(context, "请输入验证码");
				}
			}
		});

		et_code.addTextChangedListener(new OnTextChangeListener());

		et_code.requestFocus();

		tv_send_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// intType 7 or 8 sends the forget_password request and any other value sends
				// sendCode; type becomes "1" or "0" to match, but only SendMsgTask passes it on.
				if (intType == 7 || intType == 8) {
					type = "1";
					TaskRunBackground.RunTaskWithMsg(context,
							new ForgetPwdTask(), getResources().getString(
									R.string.message_loading));
				} else {
					type = "0";
					TaskRunBackground.RunTaskWithMsg(context,
							new SendMsgTask(), getResources().getString(
									R.string.message_loading));
				}
			}
		});

		// The +86 prefix is for display only; the requests send mobileNo without it.
		tv_desc.setText(" +86" + LoginAndRegisterActivity.mobileNo);
		tv_send_code.setBackground(getResources().getDrawable(
				R.drawable.selector_btn_grey3));
		tv_send_code.setText("获取验证码");
	}

	@Override
	public void onResume() {
		super.onResume();
		// tv_send_code is a new view object after each onCreateView, so a countdown that is still
		// running is pointed at the current one.
		if (CustomApplication.IsCounting) {
			CustomApplication.mTextField = tv_send_code;
		}
	}

	// =============================================内部类===========================================
	class ValidCodeTask implements TaskBackgroundListener {
		/**
		 * TaskMain fills dataObj and OnTaskSuccess reads it afterwards; a null dataObj gets the
		 * generic failure toast, and a non-1 status shows the server's message.
		 */
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces gsonInterfaces = new HttpInterfaces(context);
			dataObj = gsonInterfaces.checkCode(LoginAndRegisterActivity.mobileNo, code,
					LoginAndRegisterActivity.deviceType);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj == null || dataObj.getStatus() != 1) {
				if (dataObj != null) {
					UtilsToast.showToastShort(context, dataObj.getMessage() + "");
				} else {
					UtilsToast.showToastShort(context, "请求失败");
				}
			} else {
				// The code is saved only after status 1, and the next step sends this saved code
				// together with the password.
				LoginAndRegisterActivity.code = code;
				((FragmentNavListener) context).goFragment(2, true);
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
	}

	class SendMsgTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces gsonInterfaces = new HttpInterfaces(context);
			dataObj = gsonInterfaces.sendCode(LoginAndRegisterActivity.mobileNo, type,
					LoginAndRegisterActivity.deviceType);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				//发送验证码成功开始	启动倒计时
				CustomApplication.app.startCounterDown(tv_send_code, 1000 * 60, 1000);
				tv_send_code.postInvalidate();
			} else {
				if (dataObj != null) {
					UtilsToast.showToastShort(context, dataObj.getMessage() + "");
				} else {
					UtilsToast.showToastShort(context, "请求失败");
				}
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
	}
	
	class ForgetPwdTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces gsonInterfaces = new HttpInterfaces(context);
			dataObj = gsonInterfaces.forget_password(LoginAndRegisterActivity.mobileNo);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				//发送验证码成功开始	启动倒计时
				CustomApplication.app.startCounterDown(tv_send_code, 1000 * 60, 1000);
				tv_send_code.postInvalidate();
			} else {
				if (dataObj != null) {
					UtilsToast.showToastShort(context, dataObj.getMessage());
				} else {
					UtilsToast.showToastShort(context, "请求失败");
				}
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
	}

	class OnTextChangeListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only the background changes, between two selectors, depending on whether the trimmed
			// text is non-empty; the button stays clickable and onClick makes its own empty check.
			if (et_code.getText().toString().trim().length() > 0) {
				btn_next.setBackground(getResources().getDrawable(
						R.drawable.selector_btn_grey2));
			} else {
				btn_next.setBackground(getResources().getDrawable(
						R.drawable.selector_btn_login));
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
