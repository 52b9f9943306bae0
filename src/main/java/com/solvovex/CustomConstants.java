package com.solvovex;

import android.os.Environment;

/**
 * App-wide flags shared between screens.
 */
public class CustomConstants {
	/** Whether the first-run guide is still to be shown; set by SplashActivity. */
	public static boolean IsFirstIn = true;
	/** Background picture of the login and register screens; used only when the file exists. */
	public static String bg_file = Environment.getExternalStorageDirectory().getPath()
			+ "/solvovex/bg_shortcut.png";
	/** Load the large picture variants instead of the middle/small ones. */
	public static boolean IsPicHighQ = false;
}
