// Stand-in for AMap's old search SDK (com.amap.api.search): no search service is reachable here;
// a point given to a search.
package com.amap.api.search.core;

public class LatLonPoint {
	private final double latitude;
	private final double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
