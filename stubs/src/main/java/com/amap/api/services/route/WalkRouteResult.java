package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for AMap's walk route result; the stand-in route search never produces one.
 */
public class WalkRouteResult {

	private List<WalkPath> paths;
	private LatLonPoint startPos;
	private LatLonPoint targetPos;

	public List<WalkPath> getPaths() {
		return paths;
	}

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}
}
