package com.amap.api.services.route;

import java.util.List;

/**
 * Stand-in for AMap's bus route path; the stand-in route search never produces one.
 */
public class BusPath {

	private List<BusStep> steps;

	public List<BusStep> getSteps() {
		return steps;
	}
}
