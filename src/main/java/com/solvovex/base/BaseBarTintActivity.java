package com.solvovex.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.solvovex.ExitApplication;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.util.view.SystemBarTintManager;

/**
 * Base of the plain activities: registers with ExitApplication while alive and gives the
 * subclasses a status bar tint, the login entry and a soft-keyboard helper.
 */
public class BaseBarTintActivity extends Activity {

	protected Activity context;
	protected SystemBarTintManager tintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** Sets or clears translucent status (and navigation when floated, fullscreen when hidden). */
	protected void setTranslucentStatus(boolean on, boolean floated, boolean hidden) {
		setTranslucentStatus(getWindow(), on, floated, hidden);
	}

	/** The same for any activity's window. */
	@TargetApi(19)
	public static void setTranslucentStatus(Window win, boolean on, boolean floated, boolean hidden) {
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
				| (floated ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION : 0)
				| (hidden ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0);
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/** Opens the login/register screen with the given "intType" and "fromTo"; v is not used. */
	public void goLoginOrRegister(View v, int intType, int fromTo) {
		Intent intent = new Intent(this, LoginAndRegisterActivity.class);
		intent.putExtra("intType", intType);
		intent.putExtra("fromTo", fromTo);
		startActivity(intent);
	}

	public void closeWindowSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
