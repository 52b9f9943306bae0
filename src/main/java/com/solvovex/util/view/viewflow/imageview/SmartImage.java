/*
 * Contract for objects that produce a Bitmap when given an Android Context.
 */
package com.solvovex.util.view.viewflow.imageview;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
	
	public Bitmap getBitmap(Context context);
	
}
