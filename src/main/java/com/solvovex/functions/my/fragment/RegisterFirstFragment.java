/*
 * First step of the phone-number flow: checks the number, then starts one of two requests. intType
 * 7 or 8 calls forget_password; any other value calls sendCode with type "0". On success either
 * task records the number in LoginAndRegisterActivity.mobileNo, starts the app's 60-second
 * countdown and asks the host to show step 1 through goFragment. The host context must implement
 * FragmentNavListener for that cast to work. The agreement row and its link are shown only on the
 * sign-up path.
 */
package com.solvovex.functions.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.MainWebActivity;
import com.solvovex.base.fragment.BaseBarTintFragment;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.functions.my.listener.FragmentNavListener;
import com.solvovex.http.AppConstants;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilMedthod;
import com.solvovex.util.UtilsToast;

import xrz.solvovex.R;

public class RegisterFirstFragment extends BaseBarTintFragment {

	/**
	 * 7 or 8 selects the reset path throughout this fragment: a different request and a hidden
	 * agreement row. Every other value takes the sign-up path.
	 */
	private int intType = 0;
	private int fromTo = 0;
	private View contentView;
	private EditText et_username;
	private LinearLayout layout_xieyi;
	private Button btn_next;
	private TextView tv_xieyi;
	/**
	 * Set to "1" on the reset path and "0" otherwise, but only SendMsgTask sends it, together with
	 * from.
	 */
	private String type = "0";
	private String from = "01";
	/**
	 * The number the tasks send. It is copied from the field, untrimmed, just before a task
	 * starts.
	 */
	private String name = "";

	/**
	 * intType and fromTo pick the flow for this fragment's whole life. They are kept in its
	 * arguments, so a fragment that the system rebuilds keeps its flow.
	 */
	public RegisterFirstFragment(int intType, int fromTo) {
		Bundle args = new Bundle();
		args.putInt("intType", intType);
		args.putInt("fromTo", fromTo);
		setArguments(args);
	}

	public RegisterFirstFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Read before init, which branches on intType when it sets the agreement row's visibility.
		intType = getArguments().getInt("intType");
		fromTo = getArguments().getInt("fromTo");
		contentView = inflater.inflate(R.layout.fragment_register1, null);
		init();
		return contentView;
	}

	public void init() {
		et_username = (EditText) contentView.findViewById(R.id.et_username);
		btn_next = (Button) contentView.findViewById(R.id.btn_next);
		tv_xieyi = (TextView) contentView.findViewById(R.id.tv_xieyi);
		layout_xieyi = (LinearLayout) contentView.findViewById(R.id.layout_xieyi);

		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order. Blank or whitespace-only input gets the first toast; only
				// non-blank input goes on to the UtilMedthod.IsMobileNo check.
				if (et_username.getText().toString().trim().length() == 0) {
					UtilsToast.showToastShort(context, "请输入手机号");
				} else if (!UtilMedthod.IsMobileNo(et_username.getText().toString())) {
					UtilsToast.showToastShort(context, "请输入正确的手机号");
				} else {
					name = et_username.getText().toString();
					// type is set before the task starts, so SendMsgTask reads the value chosen
					// here.
					if (intType == 7 || intType == 8) {
						type = "1";
						TaskRunBackground.RunTaskWithMsg(context, new ForgetPwdTask(), getResources().getString(
								R.string.message_loading));
					} else {
						type = "0";
						TaskRunBackground.RunTaskWithMsg(context, new SendMsgTask(), getResources().getString(
								R.string.message_loading));
					}
				}
			}
		});
		tv_xieyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MainWebActivity.class);
				// Opens MainWebActivity on the agreement URL, with type "01" and a title.
				intent.putExtra("type", "01");
				intent.putExtra("url", AppConstants.URL_xieyi);
				intent.putExtra("title", "服务协议");
				startActivity(intent);
			}
		});
		et_username.addTextChangedListener(new OnTextChangeListener());
		// Focus starts in the number field.
		et_username.requestFocus();

		if (intType == 7 || intType == 8) {
			// INVISIBLE rather than GONE, so the row keeps its space and the layout does not shift
			// between the two paths.
			layout_xieyi.setVisibility(View.INVISIBLE);
		} else {
			layout_xieyi.setVisibility(View.VISIBLE);
		}
	}

	// 发送验证码
	class SendMsgTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			// Sends the number with type and from, as set by the click handler.
			dataObj = interfaces.sendCode(name, type, from);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				// The number is stored for later steps before navigating, and the countdown is
				// started with no view attached.
				LoginAndRegisterActivity.mobileNo = name;
				// 1 * 60 * 1000 = 60000 ms in total, ticking every 1000 ms.
				CustomApplication.app.startCounterDown(null, 1 * 60 * 1000, 1000);
				((FragmentNavListener) context).goFragment(1, true);
			} else if (dataObj != null) {
				// Appending "" turns a null message into the text "null" rather than passing null
				// to the toast.
				UtilsToast.showToastShort(context, dataObj.getMessage() + "");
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

	// 获取验证码
	class ForgetPwdTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			// Takes only the number; the type set on this path is not sent.
			dataObj = interfaces.forget_password(name);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				LoginAndRegisterActivity.mobileNo = name;
				CustomApplication.app.startCounterDown(null, 1 * 60 * 1000, 1000);
				((FragmentNavListener) context).goFragment(1, true);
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

	class OnTextChangeListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Picks the button's background from whether the trimmed text is empty.
			// Whitespace-only input counts as empty, and only the click handler validates.
			if (et_username.getText().toString().trim().length() > 0) {
				btn_next.setBackground(getResources().getDrawable(R.drawable.selector_btn_grey2));
			} else {
				btn_next.setBackground(getResources().getDrawable(R.drawable.selector_btn_login));
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
