package com.amap.api.location;

import android.content.Context;

/**
 * Stand-in for AMap's location manager: no location service is reachable, so listeners never get a location.
 */
public class LocationManagerProxy {

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void setGpsEnable(boolean enable) {
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
	}

	public void removeUpdates(AMapLocationListener listener) {
	}

	public void destory() {
	}
}
