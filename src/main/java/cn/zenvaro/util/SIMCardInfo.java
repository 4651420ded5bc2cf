/*
 * Wraps the telephony service, fetched once at construction, to read the line number and the
 * subscriber ID.
 */
package cn.zenvaro.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo {

	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/*
	 * 获取手机号码
	 */
	public String getNativePhoneNumber() {
		return telephonyManager.getLine1Number();
	}

	/*
	 * 获取IMSI（唯一识别用户的码）
	 */
	private String IMSI;

	public String getProvidersName() {
		IMSI = telephonyManager.getSubscriberId();
		// A null subscriber ID becomes "0", while the field keeps the raw value from the latest
		// call.
		return IMSI == null ? "0" : IMSI;

	}
}
