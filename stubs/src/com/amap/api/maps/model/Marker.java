/*
 * Stand-in for AMap's (the AutoNavi map SDK) com.amap.api.maps.model.Marker: a point drawn on the
 * map, either at a position or pinned to a pixel of the map view.
 */
package com.amap.api.maps.model;

import android.graphics.Point;

public class Marker {
	public final MarkerOptions options;
	/** The pixel it is pinned to, or null when it follows its position. */
	public Point pixel;
	/** Whether its title shows above it (after a click that its listener did not consume). */
	public boolean infoWindowShown;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public String getTitle() {
		return options.title;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public void setPositionByPixels(int x, int y) {
		pixel = new Point(x, y);
	}
}
