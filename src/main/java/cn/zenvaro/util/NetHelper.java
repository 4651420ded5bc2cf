/*
 * Answers two questions about the active network reported by the system ConnectivityManager:
 * whether one is available, and whether it is Wi-Fi. Both methods fall back to their default
 * result when the service is missing, no network is active, or an exception is thrown.
 */
package cn.zenvaro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetHelper {
	/**
	 * 
	 * @param context
	 * @return true:有网络连接 false:没有网络连接。
	 */
	public static boolean IsHaveInternet(Context context) {
		boolean flag = false;
		try {
			ConnectivityManager manger = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manger != null) {
				NetworkInfo network = manger.getActiveNetworkInfo();
				if (network != null && network.isAvailable())
					flag = true;
			}
			return flag;
		} catch (Exception ex) {
			// Any exception, such as a null context, also yields false.
			return flag;
		}
	}

	/**
	 * 
	 * @param context
	 * @return WIFI:wifi网络 "":非wifi网络或没有网络
	 */
	public static String GetNetworkType(Context context) {
		String strNetworkType = "";
		try {
			ConnectivityManager manger = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manger == null) {
				return strNetworkType;
			}
			NetworkInfo network = manger.getActiveNetworkInfo();
			if (network != null && network.isAvailable()) {
				int netType = network.getType();
				// Only TYPE_WIFI gives "WIFI"; mobile or other types stay empty, the same as
				// having no network.
				if (netType == ConnectivityManager.TYPE_WIFI)
					strNetworkType = "WIFI";
			}
		} catch (Exception ex) {
		}

		return strNetworkType;
	}
}
