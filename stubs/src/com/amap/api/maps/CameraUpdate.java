/*
 * Stand-in for AMap's (the AutoNavi map SDK) com.amap.api.maps.CameraUpdate: a move of the map's
 * camera, to a whole position or to a zoom alone.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
	private final CameraPosition position;
	private final float zoom;

	CameraUpdate(CameraPosition position, float zoom) {
		this.position = position;
		this.zoom = zoom;
	}

	CameraPosition apply(CameraPosition from) {
		return position != null ? position : new CameraPosition(from.target, zoom, from.tilt, from.bearing);
	}
}
