/*
 * Stand-in for AMap's (the AutoNavi location SDK) com.amap.api.fence.GeoFence: a round fence and
 * whether the device is in it. It travels in the fence broadcast's extras, so it is Parcelable.
 */
package com.amap.api.fence;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoFence implements Parcelable {
	/** The statuses, the same numbers as the broadcast's "event": in, out, stayed, location failed. */
	public static final int STATUS_UNKNOWN = 0, STATUS_IN = 1, STATUS_OUT = 2, STATUS_STAYED = 3, STATUS_LOCFAIL = 4;

	final String customId;
	final double latitude, longitude;
	final float radius;
	int status = STATUS_UNKNOWN;
	/** When the device last came in (ms), for the stayed event. */
	long enteredAt;

	GeoFence(String customId, double latitude, double longitude, float radius) {
		this.customId = customId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(customId);
		out.writeDouble(latitude);
		out.writeDouble(longitude);
		out.writeFloat(radius);
		out.writeInt(status);
	}

	public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
		@Override
		public GeoFence createFromParcel(Parcel in) {
			GeoFence f = new GeoFence(in.readString(), in.readDouble(), in.readDouble(), in.readFloat());
			f.status = in.readInt();
			return f;
		}

		@Override
		public GeoFence[] newArray(int size) {
			return new GeoFence[size];
		}
	};
}
