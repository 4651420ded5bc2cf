/*
 * Stand-in for AMap's (the AutoNavi map SDK) com.amap.api.maps.model.Circle: a circle drawn on the
 * map.
 */
package com.amap.api.maps.model;

public class Circle {
	public final CircleOptions options;

	public Circle(CircleOptions options) {
		this.options = options;
	}
}
