package com.amap.api.services.route;

import java.util.List;

/**
 * Stand-in for AMap's walk route path; the stand-in route search never produces one.
 */
public class WalkPath {

	private List<WalkStep> steps;

	public List<WalkStep> getSteps() {
		return steps;
	}
}
