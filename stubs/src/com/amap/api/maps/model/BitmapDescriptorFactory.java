/*
 * Stand-in for AMap's (the AutoNavi map SDK) com.amap.api.maps.model.BitmapDescriptorFactory.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(null);
	}
}
