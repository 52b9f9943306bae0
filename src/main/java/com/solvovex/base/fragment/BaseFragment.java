package com.solvovex.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solvovex.functions.my.LoginAndRegisterActivity;

/**
 * Base of all fragments: the host activity as context, an alive flag, the login entry and a
 * soft-keyboard helper.
 */
public class BaseFragment extends Fragment {

	protected Activity context;
	/** True from construction (so a fragment whose add is still pending counts) until onDestroy. */
	private boolean alive = true;

	public boolean isAlive() {
		return alive;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alive = true;
	}

	@Override
	public void onDestroy() {
		alive = false;
		super.onDestroy();
	}

	/** Opens the login/register screen with the given "intType" and "fromTo"; v is not used. */
	public void goLoginOrRegister(View v, int intType, int fromTo) {
		Intent intent = new Intent(context, LoginAndRegisterActivity.class);
		intent.putExtra("intType", intType);
		intent.putExtra("fromTo", fromTo);
		startActivity(intent);
	}

	public void closeWindowSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
