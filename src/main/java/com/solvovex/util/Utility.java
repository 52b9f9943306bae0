/*
 * Forwards a ListView unchanged to UtilMedthod.setListViewHeightBasedOnChildren and adds nothing
 * else.
 */
package com.solvovex.util;

import android.widget.ListView;

/**
 * List helpers.
 */
public class Utility {

	/** Same as UtilMedthod.setListViewHeightBasedOnChildren. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		UtilMedthod.setListViewHeightBasedOnChildren(listView);
	}
}
