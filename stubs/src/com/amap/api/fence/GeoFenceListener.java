/*
 * Stand-in for AMap's (the AutoNavi location SDK) com.amap.api.fence.GeoFenceListener: told when a
 * fence has been added (error code 0 = success).
 */
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
	void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId);
}
