package com.solvovex.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solvovex.ExitApplication;
import com.solvovex.base.BaseBarTintActivity;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.util.view.SystemBarTintManager;

/**
 * Base of the activities that host fragments: as BaseBarTintActivity, plus helpers that put a
 * fragment into a container.
 */
public class BaseBarTintFragmentActivity extends FragmentActivity {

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
		BaseBarTintActivity.setTranslucentStatus(getWindow(), on, floated, hidden);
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

	/** Adds f to the container containerId under tag. */
	public void navigateTo(Fragment f, int containerId, String tag) {
		getSupportFragmentManager().beginTransaction().add(containerId, f, tag).commit();
	}

	/** Adds f to the container id under tag, faded in when anim, on the back stack when asked. */
	public void navigateToAnimWithIdAndTag(Fragment f, int id, String tag, boolean anim,
			boolean addToBackStack) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (anim) {
			ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		ft.add(id, f, tag);
		if (addToBackStack) {
			ft.addToBackStack(tag);
		}
		ft.commit();
	}

	/**
	 * Replaces the content of the container id with f under tag. When anim, a forward step fades
	 * and a backward step (forward false) slides in from the left.
	 */
	public void replaceToAnimWithIdAndTag(Fragment f, int id, String tag, boolean anim,
			boolean addToBackStack, boolean forward) {
		replaceToAnimWithIdAndTag(getSupportFragmentManager(), f, id, tag, anim, addToBackStack, forward);
	}

	/** The same in the containers of any fragment manager. */
	public static void replaceToAnimWithIdAndTag(FragmentManager fm, Fragment f, int id, String tag,
			boolean anim, boolean addToBackStack, boolean forward) {
		FragmentTransaction ft = fm.beginTransaction();
		if (anim) {
			if (forward) {
				ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
			} else {
				ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		}
		ft.replace(id, f, tag);
		if (addToBackStack) {
			ft.addToBackStack(tag);
		}
		ft.commit();
	}
}
