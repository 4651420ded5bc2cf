/*
 * Stand-in for AMap's (the AutoNavi map SDK) com.amap.api.maps.UiSettings: the map's own controls.
 * The plain map view has no buttons, so the setting is only kept.
 */
package com.amap.api.maps;

public class UiSettings {
	boolean myLocationButtonEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
