/*
 * Hosts the steps of the register flow and swaps them into R.id.container as child fragments.
 * goFragment builds each step at most once per fragMap, tagged first, second or third, and reuses
 * it when the user comes back. The static fragment_index records the current step, and the back
 * button uses it to step back or finish the activity. init must run before the first goFragment,
 * because it reads intType and fromTo from the activity intent, and each new step receives those
 * values. RegisterTask and RegisterThirdTask send fields held in static LoginAndRegisterActivity
 * members, then mark the app as logged in and leave according to fromTo.
 */
package com.solvovex.functions.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.base.fragment.BaseBarTintFragment;
import com.solvovex.base.fragment.BaseContainerFragment;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.LoginBaseObject;
import com.solvovex.http.model.RegisterObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomTopBar;

import java.util.HashMap;

import xrz.solvovex.SolvovexMainActivity;
import xrz.solvovex.R;

/**
 * 注册
 */
public class RegisterFragment extends BaseContainerFragment {
	/**
	 * Static, so it is shared by every instance; onCreateView resets it to 0.
	 */
	public static int fragment_index = 0;
	private View contentView;
	private CustomTopBar id_topbar;

	private EditText edt_phonenum;
	private EditText edt_yanzheng;
	private Button btn_yanzheng;
	private EditText edt_pwd;
	private CheckBox cb_pwd;
	private TextView tv_xieyi;
	private CheckBox cb_xieyi;
	private Button btn_next;
	public int intType = 0;
	private int fromTo = 0;

	/**
	 * Keyed by fragment_tags. Built in onCreateView just before the first goFragment, which is the
	 * first code that reads it.
	 */
	private HashMap<String, BaseBarTintFragment> fragMap;
	/**
	 * A step's index is its position here: 0 first, 1 second, 2 third.
	 */
	private String[] fragment_tags = { "first", "second", "third" };
	RegisterFirstFragment firstFragment = null;
	RegisterSecondFragment secondFragment = null;
	RegisterThirdFragment thirdFragment = null;

	private Handler myHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.layout_register, null);
		init();
		fragMap = new HashMap<String, BaseBarTintFragment>();
		fragment_index = 0;
		goFragment(fragment_index, true);
		return contentView;
	}

	// 刷新fragment界面
	public void goFragment(int index, boolean add) {
		fragment_index = index;
		BaseBarTintFragment baseFragment = null;
		// A step is reused only if it is cached under its tag and not null; otherwise it is
		// created and cached.
		if (fragMap.containsKey(fragment_tags[index]) && fragMap.get(fragment_tags[index]) != null) {
			baseFragment = fragMap.get(fragment_tags[index]);
		} else {
			// Only 0 to 2 are valid. A larger or negative index fails on fragment_tags[index]
			// before this switch is reached.
			switch (index) {
			case 0:
				baseFragment = new RegisterFirstFragment(intType, fromTo);
				break;
			case 1:
				baseFragment = new RegisterSecondFragment(intType, fromTo);
				break;
			case 2:
				baseFragment = new RegisterThirdFragment(intType, fromTo);
				break;
			}
			fragMap.put(fragment_tags[index], baseFragment);
		}
		// add is true when moving forward and false when the back button steps back; it is passed
		// on together with the tag.
		replaceToAnimWithIdAndTag(baseFragment, R.id.container, fragment_tags[index], true, true, add);

	}

	public void init() {
		// Both default to 0 when the intent does not carry them.
		intType = context.getIntent().getIntExtra("intType", 0);
		fromTo = context.getIntent().getIntExtra("fromTo", 0);
		id_topbar = (CustomTopBar) contentView.findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarColor(getResources().getColor(R.color.transparent));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From step 2 this shows step 1 and from step 1 it shows step 0; only at step 0
				// does the activity finish.
				if (fragment_index > 0) {
					fragment_index--;
					goFragment(fragment_index, false);
				} else {
					context.finish();
				}
			}
		});

		// Close finishes the activity from any step.
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1, R.drawable.img_close_btn);
		id_topbar.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
		// The flag is consumed once: it is cleared here and turns intType into 9 for the steps
		// built after this.
		if (LoginAndRegisterActivity.IsBand) {
			LoginAndRegisterActivity.IsBand = false;
			intType = 9;
		}
	}

	public void updateUI() {
		// While the app countdown runs, CustomApplication.mTextField is pointed at btn_yanzheng. A
		// click on that button starts a new 60000 ms countdown bound to it.
		if (CustomApplication.IsCounting) {
			CustomApplication.mTextField = btn_yanzheng;
		}
		btn_yanzheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CustomApplication.app.startCounterDown(btn_yanzheng, 1 * 60 * 1000, 1000);
			}
		});

		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The three values are stored in the static fields before checking, because
				// RegisterTask reads them from there. The checks run phone, then password, then
				// code.
				LoginAndRegisterActivity.mobileNo = edt_phonenum.getText().toString();
				LoginAndRegisterActivity.pwd = edt_pwd.getText().toString();
				LoginAndRegisterActivity.code = edt_yanzheng.getText().toString();
				if (LoginAndRegisterActivity.mobileNo.trim().length() == 0) {
					UtilsToast.showToastShort(context, "请输入手机号");
				} else if (LoginAndRegisterActivity.pwd.trim().length() == 0) {
					UtilsToast.showToastShort(context, "请输入密码");
				} else if (LoginAndRegisterActivity.code.trim().length() == 0) {
					UtilsToast.showToastShort(context, "请输入验证码");
				} else {
					TaskRunBackground.RunTaskWithMsg(context, new RegisterTask(), "卖力加载中…");
				}
			}
		});

	}

	// 注册
	class RegisterTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			// Sends the stored number, password and device type, with empty strings for the last
			// two arguments.
			dataObj = interfaces.register(LoginAndRegisterActivity.mobileNo, LoginAndRegisterActivity.pwd,
					LoginAndRegisterActivity.deviceType, "", "");
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				RegisterObject registerObject = (RegisterObject) dataObj;
				CustomApplication.app.isLogin = true;
				// The first element of the returned data becomes the logged-in account object.
				CustomApplication.app.loginObj = (LoginBaseObject) registerObject.getData().get(0);
				UtilsToast.showToastShort(context, "注册成功");
				// fromTo 0 closes this screen and sets IsClicked. 1 brings SolvovexMainActivity
				// forward with CLEAR_TOP. Any other value stays here.
				if (fromTo == 0) {
					SolvovexMainActivity.IsClicked = true;
					context.finish();
				} else if (fromTo == 1) {
					Intent intent = new Intent();
					intent.setClass(context, SolvovexMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			} else if (dataObj != null) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
			} else {
				UtilsToast.showToastShort(context, "注册失败");
			}

			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
	}

	// 第三方注册
	class RegisterThirdTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			// Sends the stored third-party identity, followed by the number, password,
			// confirmation, code and device type.
			dataObj = interfaces.third_register(LoginAndRegisterActivity.openid, LoginAndRegisterActivity.nickname,
					LoginAndRegisterActivity.avatar, LoginAndRegisterActivity.site, "type",
					LoginAndRegisterActivity.mobileNo, LoginAndRegisterActivity.pwd, LoginAndRegisterActivity.cpwd,
					LoginAndRegisterActivity.code, LoginAndRegisterActivity.deviceType);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				RegisterObject registerObject = (RegisterObject) dataObj;
				CustomApplication.app.isLogin = true;
				CustomApplication.app.loginObj = (LoginBaseObject) registerObject.getData().get(0);
				UtilsToast.showToastShort(context, "注册成功");
				// Unlike RegisterTask, fromTo 0 finishes without setting
				// SolvovexMainActivity.IsClicked.
				if (fromTo == 0) {
					context.finish();
				} else if (fromTo == 1) {
					Intent intent = new Intent();
					intent.setClass(context, SolvovexMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			} else if (dataObj != null) {
				UtilsToast.showToastShort(context, dataObj.getMessage());
			} else {
				UtilsToast.showToastShort(context, "注册失败");
			}

			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
	}
}
