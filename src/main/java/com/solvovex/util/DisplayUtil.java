package com.solvovex.util;

import android.content.Context;

/**
 * Unit conversion for layout sizes.
 */
public class DisplayUtil {

	/** Converts dp to pixels for the context's screen density, rounded. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
