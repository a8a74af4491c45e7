package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for AMap's bus route result; the stand-in route search never produces one.
 */
public class BusRouteResult {

	private float taxiCost;
	private List<BusPath> paths;
	private LatLonPoint startPos;
	private LatLonPoint targetPos;

	public float getTaxiCost() {
		return taxiCost;
	}

	public List<BusPath> getPaths() {
		return paths;
	}

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}
}
