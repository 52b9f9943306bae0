/*
 * Builds the whole layout in the constructor, so the title, message and button setters only fill
 * in views that already exist. A caller creates the dialog, sets its texts and the two button
 * actions, then shows it. Clicking a button runs the caller's listener and nothing else, so
 * closing the dialog is left to that listener.
 */
package com.solvovex.util.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Simple question dialog built in code: a title, a message and two buttons side by side.
 */
public class MyDialog extends Dialog {

	public interface MyDialogListener {
		void onClick();
	}

	private final TextView tvTitle;
	private final TextView tvMessage;
	private final Button btnLeft;
	private final Button btnRight;

	public MyDialog(Context context) {
		super(context);
		// Window features must be requested before setContentView, which comes at the end of this
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp in pixels, for example 32 px at density 2.0; used around the layout and above and
		// below the message.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		tvTitle = new TextView(context);
		tvTitle.setTextSize(18);
		tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
		root.addView(tvTitle);

		tvMessage = new TextView(context);
		tvMessage.setTextSize(15);
		tvMessage.setPadding(0, pad, 0, pad);
		root.addView(tvMessage);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		btnLeft = new Button(context);
		btnRight = new Button(context);
		// Zero width with weight 1 on both buttons splits the row evenly between them.
		buttons.addView(btnLeft, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(btnRight, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		setContentView(root);
	}

	@Override
	public void setTitle(CharSequence title) {
		// The window title bar was removed above, so the title goes into the bold text view
		// instead.
		tvTitle.setText(title);
	}

	public void setMessage(String message) {
		tvMessage.setText(message);
	}

	/** Sets the texts of the two buttons and what each one does when clicked. */
	public void setOnButtonGroupClick(String leftText, final MyDialogListener leftListener,
			String rightText, final MyDialogListener rightListener) {
		btnLeft.setText(leftText);
		btnRight.setText(rightText);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each listener is called without a null check, so both must be non-null by the
				// time a button is clicked.
				leftListener.onClick();
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightListener.onClick();
			}
		});
	}
}
