package com.solvovex.util.view;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the status bar area: a plain View laid over the top of the activity's decor view, as
 * high as the status bar, whose background and alpha the screens set. Hidden until
 * setStatusBarTintEnabled(true).
 */
public class SystemBarTintManager {
	private final View statusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		Resources res = activity.getResources();
		int height = 0;
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			height = res.getDimensionPixelSize(id);
		}
		statusBarTintView = new View(activity);
		statusBarTintView.setVisibility(View.GONE);
		decorView.addView(statusBarTintView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/** Sets the tint from a drawable or colour resource; 0 removes it. */
	public void setStatusBarTintResource(int res) {
		statusBarTintView.setBackgroundResource(res);
	}

	public void setStatusBarTintColor(int color) {
		statusBarTintView.setBackgroundColor(color);
	}

	public void setStatusBarAlpha(float alpha) {
		statusBarTintView.setAlpha(alpha);
	}

	/** Same as setStatusBarTintColor: the status bar is the only tinted bar. */
	public void setTintColor(int color) {
		setStatusBarTintColor(color);
	}

	/** Same as setStatusBarAlpha: the status bar is the only tinted bar. */
	public void setTintAlpha(float alpha) {
		setStatusBarAlpha(alpha);
	}
}
