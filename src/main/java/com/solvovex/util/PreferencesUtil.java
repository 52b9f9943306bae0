package com.solvovex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store over the app's SharedPreferences. A boolean key that was never written
 * reads as true, so first-run flags start out set.
 */
public class PreferencesUtil {
	private final SharedPreferences prefs;

	public PreferencesUtil(Context context) {
		prefs = context.getSharedPreferences("solvovex", Context.MODE_PRIVATE);
	}

	public String getValue(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void setValue(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public void setValues(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	/** Returns true for a key that was never written. */
	public boolean getValuesBoolean(String key) {
		return prefs.getBoolean(key, true);
	}
}
