/*
 * Stand-in for the iFlytek ad SDK's device info com.iflytek.voiceads.e.e (an ad service's code,
 * not served by any registry).
 */
package com.iflytek.voiceads.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class e {

	/** The network in use: "2" wifi, "1" another network, "0" none. */
	public static String r(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return "0";
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "2" : "1";
	}
}
