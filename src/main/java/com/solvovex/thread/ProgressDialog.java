package com.solvovex.thread;

import android.app.Activity;
import android.app.Dialog;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import xrz.solvovex.R;

/**
 * The "loading" dialog shown while a background task runs: the given layout, whose ImageView
 * R.id.iv_progress shows the icon turning with the given animation and whose TextView
 * R.id.tv_progress_msg shows the message.
 */
public class ProgressDialog extends Dialog {

	/**
	 * @param activity   owner of the dialog
	 * @param theme      dialog style
	 * @param layout     content layout holding iv_progress and tv_progress_msg
	 * @param anim       animation played on the icon
	 * @param unused1    not used (callers pass 0)
	 * @param icon       drawable of the icon
	 * @param unused2    not used (callers pass 0)
	 * @param msg        message text
	 * @param cancelable whether Back cancels the dialog
	 */
	public ProgressDialog(Activity activity, int theme, int layout, int anim, int unused1,
			int icon, int unused2, String msg, boolean cancelable) {
		super(activity, theme);
		setOwnerActivity(activity);
		setContentView(layout);
		setCancelable(cancelable);
		ImageView iv = (ImageView) findViewById(R.id.iv_progress);
		TextView tv = (TextView) findViewById(R.id.tv_progress_msg);
		iv.setImageResource(icon);
		tv.setText(msg);
		iv.startAnimation(AnimationUtils.loadAnimation(activity, anim));
	}
}
