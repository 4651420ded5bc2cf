/*
 * Stand-in for AMap's (the AutoNavi location SDK) com.amap.api.fence.GeoFenceClient: keeps round
 * fences, follows the position (AMapLocationClient, every 2 s) and tells in or out from the
 * distance to each fence's centre. A change that the activate action asks for is sent as a
 * broadcast of the action given to createPendingIntent, with the extras "fence" (the GeoFence) and
 * "event" (1 in, 2 out, 3 stayed 10 minutes, 4 location failed). removeGeoFence drops the fences and
 * stops following the position.
 */
package com.amap.api.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceClient implements AMapLocationListener {
	public static final int GEOFENCE_IN = 1, GEOFENCE_OUT = 2, GEOFENCE_STAYED = 4;
	static final long STAY_MS = 10 * 60 * 1000;

	private final Context context;
	private final List<GeoFence> fences = new ArrayList<>();
	private int activateAction = GEOFENCE_IN;
	private String action;
	private GeoFenceListener listener;
	private AMapLocationClient locator;

	public GeoFenceClient(Context context) {
		this.context = context;
	}

	public void setActivateAction(int action) {
		activateAction = action;
	}

	public PendingIntent createPendingIntent(String action) {
		this.action = action;
		Intent i = new Intent(action).setPackage(context.getPackageName());
		return PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public void setGeoFenceListener(GeoFenceListener listener) {
		this.listener = listener;
	}

	/** Adds the fence and starts following the position; the listener hears of it afterwards. */
	public void addGeoFence(DPoint centre, float radius, final String customId) {
		final GeoFence f = new GeoFence(customId, centre.getLatitude(), centre.getLongitude(), radius);
		fences.add(f);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					List<GeoFence> added = new ArrayList<>();
					added.add(f);
					listener.onGeoFenceCreateFinished(added, 0, customId);
				}
			}
		});
		if (locator == null) {
			locator = new AMapLocationClient(context);
			locator.setLocationOption(new AMapLocationClientOption().setInterval(2000).setNeedAddress(false));
			locator.setLocationListener(this);
			locator.startLocation();
		}
	}

	/** Drops every fence and stops following the position. */
	public void removeGeoFence() {
		fences.clear();
		if (locator != null) {
			locator.onDestroy();
			locator = null;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation loc) {
		for (GeoFence f : fences) {
			int event;
			if (loc.getErrorCode() != 0) {
				event = f.status == GeoFence.STATUS_LOCFAIL ? 0 : GeoFence.STATUS_LOCFAIL;
			} else {
				float[] d = new float[1];
				Location.distanceBetween(loc.getLatitude(), loc.getLongitude(), f.latitude, f.longitude, d);
				boolean in = d[0] <= f.radius;
				boolean wasIn = f.status == GeoFence.STATUS_IN || f.status == GeoFence.STATUS_STAYED;
				if (in && !wasIn) {
					event = GeoFence.STATUS_IN;
					f.enteredAt = loc.getTime();
				} else if (in && f.status == GeoFence.STATUS_IN && loc.getTime() - f.enteredAt >= STAY_MS) {
					event = GeoFence.STATUS_STAYED;
				} else if (!in && wasIn) {
					event = GeoFence.STATUS_OUT;
				} else {
					// outside from the start: nothing was left
					if (!in)
						f.status = GeoFence.STATUS_OUT;
					event = 0;
				}
			}
			if (event == 0)
				continue;
			f.status = event;
			int flag = event == GeoFence.STATUS_IN ? GEOFENCE_IN : event == GeoFence.STATUS_OUT ? GEOFENCE_OUT
					: event == GeoFence.STATUS_STAYED ? GEOFENCE_STAYED : 0;
			if (action != null && (flag == 0 || (activateAction & flag) != 0))
				context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
						.putExtra("fence", f).putExtra("event", event));
		}
	}
}
