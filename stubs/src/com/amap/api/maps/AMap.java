/*
 * Stand-in for AMap's (the AutoNavi map SDK) com.amap.api.maps.AMap: the content of a MapView. It
 * keeps the markers, circles, camera, map type and listeners, and redraws the view on each change.
 * With the own position enabled, it follows it with an AMapLocationClient and centres the view on
 * each fix, as the default location style does.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	private final MapView view;
	final List<Marker> markers = new ArrayList<>();
	final List<Circle> circles = new ArrayList<>();
	CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	int mapType = MAP_TYPE_NORMAL;
	MyLocationStyle myLocationStyle = new MyLocationStyle();
	/** The own position while it is enabled and known. */
	LatLng myLocation;
	private AMapLocationClient locator;
	private final UiSettings uiSettings = new UiSettings();
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnCameraChangeListener cameraChangeListener;

	AMap(MapView view) {
		this.view = view;
	}

	public void setMapType(int type) {
		mapType = type;
		view.invalidate();
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera);
		view.invalidate();
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return new Projection(camera, view.getWidth(), view.getHeight());
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(options);
		markers.add(m);
		view.invalidate();
		return m;
	}

	public Circle addCircle(CircleOptions options) {
		Circle c = new Circle(options);
		circles.add(c);
		view.invalidate();
		return c;
	}

	/** The markers now on the map, in the order they were added. */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<>(markers);
	}

	public void clear() {
		markers.clear();
		circles.clear();
		view.invalidate();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
		view.invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled && locator == null) {
			locator = new AMapLocationClient(view.getContext());
			locator.setLocationOption(new AMapLocationClientOption().setInterval(myLocationStyle.interval)
					.setNeedAddress(false));
			locator.setLocationListener(new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation loc) {
					if (loc.getErrorCode() == 0) {
						myLocation = new LatLng(loc.getLatitude(), loc.getLongitude());
						moveCamera(CameraUpdateFactory.newCameraPosition(
								new CameraPosition(myLocation, camera.zoom, camera.tilt, camera.bearing)));
					}
				}
			});
			locator.startLocation();
		} else if (!enabled && locator != null) {
			locator.onDestroy();
			locator = null;
			myLocation = null;
			view.invalidate();
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
		infoWindowClickListener = l;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener l) {
		cameraChangeListener = l;
	}

	/** Told once the view has been laid out. */
	public void setOnMapLoadedListener(final OnMapLoadedListener l) {
		view.post(new Runnable() {
			@Override
			public void run() {
				l.onMapLoaded();
			}
		});
	}

	/**
	 * A tap at a pixel: on a marker whose title shows, its info window is clicked; on another
	 * marker, that marker is clicked, and its title shows unless the listener takes the click;
	 * elsewhere the titles close.
	 */
	void tap(float x, float y) {
		Projection p = getProjection();
		Marker hit = null;
		for (Marker m : markers) {
			Point s = m.pixel != null ? m.pixel : m.getPosition() == null ? null : p.toScreenLocation(m.getPosition());
			if (s != null && Math.hypot(s.x - x, s.y - y) <= MapView.TOUCH_SLOP)
				hit = m;
		}
		if (hit != null && hit.infoWindowShown) {
			if (infoWindowClickListener != null)
				infoWindowClickListener.onInfoWindowClick(hit);
			return;
		}
		boolean taken = hit != null && markerClickListener != null && markerClickListener.onMarkerClick(hit);
		for (Marker m : markers)
			m.infoWindowShown = m == hit && !taken;
		view.invalidate();
	}

	void destroy() {
		setMyLocationEnabled(false);
	}
}
