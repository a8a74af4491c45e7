package com.amap.api.services.route;

/**
 * Stand-in for AMap's drive route step; the stand-in route search never produces one.
 */
public class DriveStep {

	private String road;

	public String getRoad() {
		return road;
	}
}
