/*
 * Stand-in for AMap's (the AutoNavi map SDK) com.amap.api.maps.model.BitmapDescriptor: a marker's
 * image (none for one given as a resource: the map draws such a marker as a dot).
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	public final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
