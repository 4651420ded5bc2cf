/*
 * Holds shared constants for a location page and builds a multi-line text report from an AMap
 * location result. The report calls formatUTC, which reuses one lazily created SimpleDateFormat
 * and re-applies the requested pattern on each later call.
 */
package cn.zenvaro.util;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 
 * 
 * 功能描述:工具类。
 * 
 */
public class Utils {

	public static final String KEY_URL = "URL";
	public static final String URL_H5LOCATION = "file:///android_asset/location.html";
	/**
	 * 开始进行定位
	 */
	public static final int MSG_LOCATION_START = 0;
	/**
	 * 定位完成
	 */
	public static final int MSG_LOCATION_FINISH = 1;
	/**
	 * 停止定位
	 */
	public static final int MSG_LOCATION_STOP = 2;

	/**
	 * 根据定位结果返回定位信息的字符串
	 */
	public synchronized static String getLocationStr(AMapLocation location) {
		// A null input gives null rather than a report, so callers must check for it.
		if (null == location) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		// errCode等于0代表定位成功，其他的为定位失败
		if (location.getErrorCode() == 0) {
			// Success branch: a fixed label followed by one field of the fix, one line each.
			sb.append("\u7039\u6c2b\u7d85\u93b4\u612c\u59db" + "\n");
			sb.append("\u7039\u6c2b\u7d85\u7eeb\u8bf2\u7037: " + location.getLocationType() + "\n");
			sb.append("\u7f01?    \u6434?    : " + location.getLongitude() + "\n");
			sb.append("\u7efe?    \u6434?    : " + location.getLatitude() + "\n");
			sb.append("\u7eee?    \u6434?    : " + location.getAccuracy() + "\u7eeb?" + "\n");
			sb.append("\u93bb\u612a\u7df5\u9470?    : " + location.getProvider() + "\n");

			sb.append("\u95ab?    \u6434?    : " + location.getSpeed() + "\u7eeb?/\u7ec9?" + "\n");
			sb.append("\u7459?    \u6434?    : " + location.getBearing() + "\n");
			// 获取当前提供定位服务的卫星个数
			sb.append("\u93c4?    \u93c1?    : " + location.getSatellites() + "\n");
			sb.append("\u9365?    \u7039?    : " + location.getCountry() + "\n");
			sb.append("\u942a?            : " + location.getProvince() + "\n");
			sb.append("\u752f?            : " + location.getCity() + "\n");
			sb.append("\u9369\u5ea1\u7af6\u7f02\u682b\u721c : " + location.getCityCode() + "\n");
			sb.append("\u9356?            : " + location.getDistrict() + "\n");
			sb.append("\u9356\u54c4\u7159 \u942e?   : " + location.getAdCode() + "\n");
			sb.append("\u9366?    \u9367?    : " + location.getAddress() + "\n");
			sb.append("\u934f\u78cb\u53ee\u9410?    : " + location.getPoiName() + "\n");
			// 定位完成的时间
			sb.append("\u7039\u6c2b\u7d85\u93c3\u5815\u68ff: " + formatUTC(location.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");
		} else {
			// Failure branch lists only the error code, error info and location detail.
			sb.append("\u7039\u6c2b\u7d85\u6fb6\u8fab\u89e6" + "\n");
			sb.append("\u95bf\u6b12\ue1e4\u942e?:" + location.getErrorCode() + "\n");
			sb.append("\u95bf\u6b12\ue1e4\u6dc7\u2103\u4f05:" + location.getErrorInfo() + "\n");
			sb.append("\u95bf\u6b12\ue1e4\u93bb\u5fda\u582a:" + location.getLocationDetail() + "\n");
		}
		// 定位之后的回调时间
		sb.append("\u9365\u70b6\u769f\u93c3\u5815\u68ff: " + formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");
		// Each non-null report ends with the callback time, taken from the current clock.
		return sb.toString();
	}

	/**
	 * Created on the first formatUTC call and shared by every later call; it stays null if
	 * construction failed.
	 */
	private static SimpleDateFormat sdf = null;

	public static String formatUTC(long l, String strPattern) {
		// A null or empty pattern falls back to the default date-time pattern.
		if (TextUtils.isEmpty(strPattern)) {
			strPattern = "yyyy-MM-dd HH:mm:ss";
		}
		if (sdf == null) {
			try {
				sdf = new SimpleDateFormat(strPattern, Locale.CHINA);
			} catch (Throwable e) {
			}
		} else {
			// Reuse means each call replaces the previous pattern, e.g. "HH:mm" after "yyyy-MM-dd"
			// formats only the time.
			sdf.applyPattern(strPattern);
		}
		// If construction threw, each call returns the literal "NULL".
		return sdf == null ? "NULL" : sdf.format(l);
	}
}
