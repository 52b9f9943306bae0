package com.solvovex.util.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog that shows a caller's view as a panel at the bottom of the screen, sized as fractions
 * of the screen.
 */
public class CustomDialog extends android.app.Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * @param view                   content
	 * @param cancelOnTouchOutside   whether a touch outside the panel closes it
	 * @param widthFraction          width as a fraction of the screen width
	 * @param heightFraction         height as a fraction of the screen height
	 * @param alpha                  window alpha
	 * @return this dialog
	 */
	public CustomDialog create(View view, boolean cancelOnTouchOutside, float widthFraction,
			float heightFraction, float alpha) {
		setContentView(view);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = (int) (dm.widthPixels * widthFraction);
		params.height = (int) (dm.heightPixels * heightFraction);
		params.alpha = alpha;
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		return this;
	}
}
