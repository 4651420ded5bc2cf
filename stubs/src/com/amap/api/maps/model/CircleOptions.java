/*
 * Stand-in for AMap's (the AutoNavi map SDK) com.amap.api.maps.model.CircleOptions: the builder of
 * a circle of a radius in metres around a centre.
 */
package com.amap.api.maps.model;

public class CircleOptions {
	public LatLng center;
	public double radius;
	public int strokeColor, fillColor;
	public float strokeWidth = 1;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double metres) {
		radius = metres;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public CircleOptions fillColor(int color) {
		fillColor = color;
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}
}
