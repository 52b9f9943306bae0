/*
 * Hosts one verification fragment for the payment password reset, chosen by the fromTo extra. init
 * has to run before the branch in onCreate, because it reads fromTo from the intent, which
 * defaults to 0 when the extra is missing. A value of 0 places ValidByPhoneFragment in layout_main
 * and 1 places ValidByPaypwdFragment there; any other value places no fragment. goFragment moves
 * the focus and the keyboard to the code field.
 */
package com.solvovex.functions.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.solvovex.base.activity.BaseBarTintFragmentActivity;
import com.solvovex.functions.my.listener.FragmentNavListener;
import com.solvovex.functions.setting.fragment.ValidByPaypwdFragment;
import com.solvovex.functions.setting.fragment.ValidByPhoneFragment;
import com.solvovex.util.widget.CustomTopBar;

import xrz.solvovex.R;

public class SettingPayPwdValidActivity extends BaseBarTintFragmentActivity implements FragmentNavListener {

	private CustomTopBar id_topbar;
	private FrameLayout layout_main;
	private int fromTo = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pay_pwd_valid);
		init();
		updateUI();
		if(fromTo == 0) {
			navigateToAnimWithIdAndTag(new ValidByPhoneFragment(), R.id.layout_main, "phone",
					true, false);
		}else if(fromTo == 1) {
			// The tags "phone" and "code" are the strings that any lookup of these fragments by
			// tag must use.
			navigateToAnimWithIdAndTag(new ValidByPaypwdFragment(), R.id.layout_main, "code",
					true, false);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		tintManager.setStatusBarTintResource(R.drawable.bg_header);// 设置上方状态栏设置背景
		tintManager.setStatusBarAlpha(0.55f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tintManager.setStatusBarTintResource(0);// 设置上方状态栏设置背景
		tintManager.setStatusBarAlpha(0f);
	}

	public void init() {
		fromTo = getIntent().getIntExtra("fromTo", 0);
	}

	public void updateUI(){
		
	}

	// ValidByPhoneFragment calls this once the SMS code is sent; its own code field is the next
	// step, so that field takes the focus and the keyboard.
	@Override
	public void goFragment(int index, boolean add) {
		// findViewById searches the activity's whole view hierarchy, so it finds et_code inside
		// the fragment that sits in layout_main.
		View et_code = findViewById(R.id.et_code);
		et_code.requestFocus();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(et_code, 0);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts only on the first key-down of back, ignoring repeats and the key-up.
		// context.finish() runs, and the event still goes on to the normal dispatch afterwards.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0){
			context.finish();
        }
		return super.dispatchKeyEvent(event);
	}

}
