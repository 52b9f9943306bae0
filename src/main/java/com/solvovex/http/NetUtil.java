package com.solvovex.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helper.
 */
public class NetUtil {

	/** No connected network. */
	private static final int NETWORK_NONE = 0;

	private static final int NETWORK_WIFI = 1;

	private static final int NETWORK_MOBILE = 2;

	/**
	 * Returns the kind of the active network: 1 wifi, 2 mobile (any other connected type) or 0 when
	 * nothing is connected.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}
}
