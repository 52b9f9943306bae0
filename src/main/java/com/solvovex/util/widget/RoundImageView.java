package com.solvovex.util.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same view as {@link com.solvovex.util.view.RoundImageView}, under the name the login screens
 * import.
 */
public class RoundImageView extends com.solvovex.util.view.RoundImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
