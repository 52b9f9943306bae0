/*
 * Runs a registration flow of three fragment steps, swapped into one container, under a
 * transparent top bar. The back button and the hardware back key step back one fragment, or close
 * the screen at the first step. goFragment builds each fragment on first use, caches it by tag and
 * passes it the intType and fromTo extras from the launching intent. When a saved background image
 * exists, a worker thread decodes it and then blurs it, handing each bitmap to the UI thread
 * through the layout's view tag and a Handler. A successful registration stores the login data on
 * the application object, then closes or routes on according to fromTo.
 */
package com.solvovex.functions.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solvovex.CustomApplication;
import com.solvovex.CustomConstants;
import com.solvovex.base.activity.BaseBarTintFragmentActivity;
import com.solvovex.base.fragment.BaseBarTintFragment;
import com.solvovex.functions.my.fragment.RegisterFirstFragment;
import com.solvovex.functions.my.fragment.RegisterSecondFragment;
import com.solvovex.functions.my.fragment.RegisterThirdFragment;
import com.solvovex.functions.my.listener.FragmentNavListener;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.LoginBaseObject;
import com.solvovex.http.model.RegisterObject;
import com.solvovex.thread.TaskBackgroundListener;
import com.solvovex.thread.TaskRunBackground;
import com.solvovex.tool.FastBlur;
import com.solvovex.util.UtilMedthod;
import com.solvovex.util.UtilsToast;
import com.solvovex.util.widget.CustomTopBar;

import java.io.File;
import java.util.HashMap;

import xrz.solvovex.SolvovexMainActivity;
import xrz.solvovex.R;

/**
 * 注册
 */
public class RegisterActivity extends BaseBarTintFragmentActivity implements FragmentNavListener {
	/**
	 * Read from the "intType" extra (default 0) and passed unchanged into every step fragment's
	 * constructor.
	 */
	private int intType = 0;
	/**
	 * After registering: 0 closes this screen, 1 opens SolvovexMainActivity with CLEAR_TOP. Any
	 * other value leaves the screen open.
	 */
	private int fromTo = 0;
	private CustomTopBar id_topbar;
	private EditText edt_phonenum;
	private EditText edt_pwd;
	private CheckBox cb_pwd;
	private EditText edt_yanzheng;
	private Button btn_yanzheng;
	private CheckBox cb_xieyi;
	private TextView tv_xieyi;
	private Button btn_next;
	@SuppressWarnings("unused")
	private String mobileNo = "", pwd = "", code = "", deviceType = "";

	RegisterFirstFragment firstFragment = null;
	RegisterSecondFragment secondFragment = null;
	RegisterThirdFragment thirdFragment=null;
	/**
	 * Static, so it is shared by every instance; onCreate resets it to 0, and both back paths
	 * decrement it before calling goFragment.
	 */
	public static int fragment_index = 0;
	/**
	 * Indexed by fragment_index; each string serves both as the fragMap key and as the fragment
	 * transaction tag, so indexes outside 0..2 throw here.
	 */
	private String[] fragment_tags = { "first", "second","third" };
	/**
	 * Caches one fragment per step, so going back re-shows the same instance rather than a fresh
	 * one.
	 */
	private HashMap<String, BaseBarTintFragment> fragMap;
	private View layout_main;
	/**
	 * Created on the UI thread in onCreate, so messages sent from the decode thread are handled on
	 * the main thread.
	 */
	private Handler myHandler;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		// 背景图解码完成后更新到界面
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The decode thread passes its bitmap through the view tag; a null tag means
				// nothing has been decoded yet.
				if (layout_main.getTag() != null) {
					Bitmap bitmap = (Bitmap) layout_main.getTag();
					Drawable drawable = new BitmapDrawable(getResources(), bitmap);
					layout_main.setBackground(drawable);
					layout_main.setAlpha(1.0F);
				}
			}
		};

		// Must run before goFragment because it loads intType and fromTo for the fragment
		// constructors, and it assigns layout_main, which the background code uses.
		init();

		fragMap = new HashMap<String, BaseBarTintFragment>();
		fragment_index = 0;
		// The first step is shown with add=true; steps reached through the back path pass false.
		goFragment(fragment_index, true);

		File f = new File(CustomConstants.bg_file);
		if (f.exists()) {
			// Shows the undecoded image at once, while the thread below builds the scaled and
			// blurred versions.
			layout_main.setBackground(Drawable.createFromPath(CustomConstants.bg_file));
			new Thread() {
				public void run() {
					Bitmap bitmap = UtilMedthod.decodeFile(new File(CustomConstants.bg_file), 250, 250);
					// Tag then message: the handler reads whatever tag is current when it runs, so
					// each message shows the latest bitmap, first the scaled one and then the
					// version blurred with radius 16.
					layout_main.setTag(bitmap);
					myHandler.sendEmptyMessage(0);
					Bitmap m_bitmap = FastBlur.blur(context, bitmap, 16);
					layout_main.setTag(m_bitmap);
					myHandler.sendEmptyMessage(0);
				}
			}.start();
		}
	}

	public void init() {
		// Both extras default to 0 when absent, which selects "close this screen" after
		// registering.
		intType = getIntent().getIntExtra("intType", 0);
		fromTo = getIntent().getIntExtra("fromTo", 0);
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("注册身价");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarColor(getResources().getColor(R.color.transparent));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Step back: index 2 goes to 1, and 1 goes to 0; at step 0 the screen closes.
				if (fragment_index > 0) {
					fragment_index--;
					goFragment(fragment_index, false);
				} else {
					finish();
				}
			}
		});
		id_topbar.setRightBtn(R.drawable.selector_btn_grey1, R.drawable.img_close_btn);
		id_topbar.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		layout_main = (View) findViewById(R.id.layout_main);

	}

	

	@Override
	public void goFragment(int index, boolean add) {
		// Stores the index first, so a direct caller such as a fragment through
		// FragmentNavListener keeps the shared step counter in sync.
		fragment_index = index;
		BaseBarTintFragment baseFragment = null;
		// Reuses the cached fragment; a null entry is rebuilt below.
		if (fragMap.containsKey(fragment_tags[index]) && fragMap.get(fragment_tags[index]) != null) {
			baseFragment = fragMap.get(fragment_tags[index]);
		} else {
			switch (index) {
			case 0:
				baseFragment = new RegisterFirstFragment(intType,fromTo);
				break;
			case 1:
				baseFragment = new RegisterSecondFragment(intType,fromTo);
				break;
			case 2:
				baseFragment = new RegisterThirdFragment(intType,fromTo);
				break;
			default:
				break;
			}
			fragMap.put(fragment_tags[index], baseFragment);
		}
		// The add flag from the caller is passed through, so only the initial call uses true.
		replaceToAnimWithIdAndTag(baseFragment, R.id.container, fragment_tags[index], true, true, add);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The status bar tint is set on each start and cleared to resource 0 with alpha 0 in
		// onDestroy.
		tintManager.setStatusBarTintResource(R.drawable.bg_header);
		tintManager.setStatusBarAlpha(1f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarAlpha(0f);
	}

	public void updateUI() {
		// If a countdown is already running app-wide, its display target is rebound to this
		// button.
		if (CustomApplication.IsCounting) {
			CustomApplication.mTextField = btn_yanzheng;
		}
		btn_yanzheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 60000 ms in 1000 ms steps gives a 60-tick countdown.
				CustomApplication.app.startCounterDown(btn_yanzheng, 60000, 1000);
			}
		});
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mobileNo = edt_phonenum.getText().toString();
				pwd = edt_pwd.getText().toString();
				code = edt_yanzheng.getText().toString();
				// Checks run in the order phone, password, code; the first one that is blank after
				// trimming shows its toast and stops. The stored values themselves stay untrimmed.
				if (mobileNo.trim().length() == 0) {
					UtilsToast.showToastShort(context, "请输入手机号");
				} else if (pwd.trim().length() == 0) {
					UtilsToast.showToastShort(context, "请输入密码");
				} else if (code.trim().length() == 0) {
					UtilsToast.showToastShort(context, "请输入验证码");
				} else {
					TaskRunBackground.RunTaskWithMsg(context, new RegisterTask(), "卖力加载中…");
				}
			}
		});
	}

	/**
	 * TaskMain makes the register request and always returns true; OnTaskSuccess then decides the
	 * outcome from the response object.
	 */
	class RegisterTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.register(mobileNo, pwd, deviceType, "", "");
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Only status 1 counts as success; the response is cast to RegisterObject, and its
			// first data item becomes the login object.
			if (dataObj != null && dataObj.getStatus() == 1) {
				RegisterObject registerObject = (RegisterObject) dataObj;
				CustomApplication.app.isLogin = true;
				CustomApplication.app.loginObj = (LoginBaseObject) registerObject.getData().get(0);
				UtilsToast.showToastShort(context, "注册成功");
				if (fromTo == 0) {
					finish();
				} else if (fromTo == 1) {
					Intent intent = new Intent();
					intent.setClass(context, SolvovexMainActivity.class);
					// CLEAR_TOP returns to an existing SolvovexMainActivity in the task, dropping
					// the screens above it, instead of stacking a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			} else {
				// The server's message is shown when a response came back; the generic failure
				// text is shown only when the response is null.
				if (dataObj != null) {
					UtilsToast.showToastShort(context, dataObj.getMessage());
				} else {
					UtilsToast.showToastShort(context, "注册失败");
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
	 * Uses the same success and failure handling as RegisterTask; only the request in TaskMain
	 * differs.
	 */
	class RegisterThirdTask implements TaskBackgroundListener {
		BaseDataObject dataObj = null;

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			dataObj = interfaces.third_register("openid", "nickname", "avatar", "site", "type", mobileNo, pwd, pwd, "code", deviceType);
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if (dataObj != null && dataObj.getStatus() == 1) {
				RegisterObject registerObject = (RegisterObject) dataObj;
				CustomApplication.app.isLogin = true;
				CustomApplication.app.loginObj = (LoginBaseObject) registerObject.getData().get(0);
				UtilsToast.showToastShort(context, "注册成功");
				if (fromTo == 0) {
					finish();
				} else if (fromTo == 1) {
					Intent intent = new Intent();
					intent.setClass(context, SolvovexMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			} else {
				if (dataObj != null) {
					UtilsToast.showToastShort(context, dataObj.getMessage());
				} else {
					UtilsToast.showToastShort(context, "注册失败");
				}
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key is handled, so key repeats and ACTION_UP fall
		// through to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			if (fragment_index > 0) {
				fragment_index--;
				goFragment(fragment_index, false);
				return true;
			} else {
				// At step 0 the screen finishes, and the event is still passed on to super.
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
