/*
 * Stand-in for AMap's (the AutoNavi map SDK) com.amap.api.maps.model.MarkerOptions: the builder of
 * a marker.
 */
package com.amap.api.maps.model;

public class MarkerOptions {
	public LatLng position;
	public String title;
	public BitmapDescriptor icon;
	public boolean draggable, perspective;
	public float anchorU = 0.5f, anchorV = 1f;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}

	/** The point of the icon (fractions of its width and height) that sits on the position. */
	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}
}
