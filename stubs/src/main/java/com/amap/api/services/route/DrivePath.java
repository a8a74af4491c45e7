package com.amap.api.services.route;

import java.util.List;

/**
 * Stand-in for AMap's drive route path; the stand-in route search never produces one.
 */
public class DrivePath {

	private List<DriveStep> steps;

	public List<DriveStep> getSteps() {
		return steps;
	}
}
