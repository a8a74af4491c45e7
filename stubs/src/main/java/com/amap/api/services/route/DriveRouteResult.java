package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for AMap's drive route result; the stand-in route search never produces one.
 */
public class DriveRouteResult {

	private List<DrivePath> paths;
	private LatLonPoint startPos;
	private LatLonPoint targetPos;

	public List<DrivePath> a() {
		return paths;
	}

	public LatLonPoint c() {
		return startPos;
	}

	public LatLonPoint d() {
		return targetPos;
	}
}
