/*
 * Stand-in for AMap's (the AutoNavi map SDK) com.amap.api.maps.model.MyLocationStyle: how the own
 * position is drawn.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {
	public long interval = 2000;
	public int type;
	public BitmapDescriptor icon;
	public int strokeColor, radiusFillColor;

	public MyLocationStyle interval(long interval) {
		this.interval = interval;
		return this;
	}

	public MyLocationStyle myLocationType(int type) {
		this.type = type;
		return this;
	}

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		radiusFillColor = color;
		return this;
	}
}
