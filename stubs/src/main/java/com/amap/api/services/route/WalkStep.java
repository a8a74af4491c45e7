package com.amap.api.services.route;

/**
 * Stand-in for AMap's walk route step; the stand-in route search never produces one.
 */
public class WalkStep {

	private String road;

	public String getRoad() {
		return road;
	}
}
