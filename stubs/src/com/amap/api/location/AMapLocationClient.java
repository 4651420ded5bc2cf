/*
 * Stand-in for AMap's (the AutoNavi location SDK) com.amap.api.location.AMapLocationClient: once
 * started, it reports to its listener, every interval (or once), the position that Android's
 * LocationManager knows (the last known GPS or network fix), with its address when asked. A fix
 * that can't be had is reported with error code 12 (no location permission) or 13 (no fix yet).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started;

	/** Each tick looks the position up off the main thread and reports it on the main thread. */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!started)
				return;
			final AMapLocationClientOption opt = option;
			new Thread() {
				@Override
				public void run() {
					final AMapLocation loc = locate(opt);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null)
								listener.onLocationChanged(loc);
						}
					});
				}
			}.start();
			if (opt.isOnceLocation())
				started = false;
			else
				handler.postDelayed(this, opt.getInterval());
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		if (!started) {
			started = true;
			handler.post(tick);
		}
	}

	public void onDestroy() {
		started = false;
		handler.removeCallbacks(tick);
		listener = null;
	}

	private AMapLocation locate(AMapLocationClientOption opt) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location gps, net;
		try {
			gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			net = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return new AMapLocation(12, "缺少定位权限");
		}
		Location fix = gps != null && (opt.isGpsFirst() || net == null || gps.getTime() >= net.getTime()) ? gps : net;
		if (fix == null)
			return new AMapLocation(13, "定位失败，暂无可用的位置");
		AMapLocation loc = new AMapLocation(fix);
		loc.locationType = fix == gps ? 1 : 2;
		if (opt.isNeedAddress() && Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(),
						fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address a = found.get(0);
					loc.address = text(a.getAddressLine(0));
					loc.country = text(a.getCountryName());
					loc.province = text(a.getAdminArea());
					loc.city = text(a.getLocality());
					loc.district = text(a.getSubLocality());
					loc.street = text(a.getThoroughfare());
					loc.streetNum = text(a.getSubThoroughfare());
					loc.poiName = loc.aoiName = text(a.getFeatureName());
				}
			} catch (Exception e) {
				loc.locationDetail = "地址查询失败: " + e.getMessage();
			}
		}
		return loc;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
