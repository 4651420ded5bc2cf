/*
 * Stand-in for AMap's (the AutoNavi location SDK) com.amap.api.location.AMapLocation: a position
 * fix as Android's Location, with the outcome (error code 0 = success) and the address found for
 * it.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	int errorCode;
	String errorInfo = "success";
	String locationDetail = "";
	/** 1 for a GPS fix, 2 for a network fix, 0 when there is none. */
	int locationType;
	String address = "", country = "", province = "", city = "", district = "", cityCode = "", adCode = "",
			street = "", streetNum = "", aoiName = "", poiName = "";

	AMapLocation(Location fix) {
		super(fix);
	}

	AMapLocation(int errorCode, String errorInfo) {
		super("");
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
		locationDetail = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getLocationDetail() {
		return locationDetail;
	}

	public int getLocationType() {
		return locationType;
	}

	public int getSatellites() {
		return getExtras() == null ? 0 : getExtras().getInt("satellites");
	}

	public String getAddress() {
		return address;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNum() {
		return streetNum;
	}

	public String getAoiName() {
		return aoiName;
	}

	public String getPoiName() {
		return poiName;
	}
}
