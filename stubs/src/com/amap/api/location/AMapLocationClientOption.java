/*
 * Stand-in for AMap's (the AutoNavi location SDK) com.amap.api.location.AMapLocationClientOption:
 * how AMapLocationClient locates. The options about scanning, sensors, caching, mocking, time-outs
 * and the protocol concern the SDK's own positioning service; here the position comes from
 * Android's LocationManager, so they are accepted and have no effect.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
	/** Hight_Accuracy: the newest fix of GPS and the network. */
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	public enum AMapLocationProtocol {
		HTTP
	}

	private long interval = 2000;
	private boolean onceLocation, onceLocationLatest, gpsFirst;
	private boolean needAddress = true;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public long getInterval() {
		return interval;
	}

	/** One fix, then the client stops. */
	public AMapLocationClientOption setOnceLocation(boolean once) {
		onceLocation = once;
		return this;
	}

	public boolean isOnceLocation() {
		return onceLocation || onceLocationLatest;
	}

	/** One fix, the newest known, then the client stops. */
	public AMapLocationClientOption setOnceLocationLatest(boolean once) {
		onceLocationLatest = once;
		return this;
	}

	public boolean isOnceLocationLatest() {
		return onceLocationLatest;
	}

	/** Whether a fix also carries its address (looked up with Android's Geocoder). */
	public AMapLocationClientOption setNeedAddress(boolean need) {
		needAddress = need;
		return this;
	}

	public boolean isNeedAddress() {
		return needAddress;
	}

	/** Whether a GPS fix is taken whenever there is one, even if a network fix is newer. */
	public AMapLocationClientOption setGpsFirst(boolean first) {
		gpsFirst = first;
		return this;
	}

	public boolean isGpsFirst() {
		return gpsFirst;
	}

	public AMapLocationClientOption setHttpTimeOut(long ms) {
		return this;
	}

	public AMapLocationClientOption setWifiActiveScan(boolean scan) {
		return this;
	}

	public AMapLocationClientOption setWifiScan(boolean scan) {
		return this;
	}

	public AMapLocationClientOption setMockEnable(boolean mock) {
		return this;
	}

	public AMapLocationClientOption setSensorEnable(boolean sensor) {
		return this;
	}

	public AMapLocationClientOption setLocationCacheEnable(boolean cache) {
		return this;
	}

	public static void setLocationProtocol(AMapLocationProtocol protocol) {
	}
}
