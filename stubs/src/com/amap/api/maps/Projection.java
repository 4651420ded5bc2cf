/*
 * Stand-in for AMap's (the AutoNavi map SDK) com.amap.api.maps.Projection: from points on the earth
 * to pixels of the map view (Web Mercator, 256 pixels for the world at zoom 0, the camera's target
 * at the view's centre).
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
	private final CameraPosition camera;
	private final int width, height;
	private final double worldPixels;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
		worldPixels = 256 * Math.pow(2, camera.zoom);
	}

	public Point toScreenLocation(LatLng p) {
		double x = (x(p.longitude) - x(camera.target.longitude)) * worldPixels + width / 2.0;
		double y = (y(p.latitude) - y(camera.target.latitude)) * worldPixels + height / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	/** How many pixels a length in metres takes at a latitude. */
	float pixels(double metres, double latitude) {
		return (float) (metres * worldPixels / (40075016.686 * Math.cos(Math.toRadians(latitude))));
	}

	private static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	private static double y(double latitude) {
		double r = Math.toRadians(latitude);
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
	}
}
