package com.solvovex.base.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.solvovex.util.view.SystemBarTintManager;

/**
 * Container fragment that also tints the status bar of its host activity.
 */
public class BaseContainerBarTintFragment extends BaseContainerFragment {

	protected SystemBarTintManager tintManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tintManager = new SystemBarTintManager(getActivity());
		tintManager.setStatusBarTintEnabled(true);
	}

	/** Sets or clears translucent status (and navigation when floated, fullscreen when hidden). */
	@TargetApi(19)
	protected void setTranslucentStatus(boolean on, boolean floated, boolean hidden) {
		Window win = getActivity().getWindow();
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
}
