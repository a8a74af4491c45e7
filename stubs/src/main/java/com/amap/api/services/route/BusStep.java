package com.amap.api.services.route;

/**
 * Stand-in for AMap's bus route step; the stand-in route search never produces one.
 */
public class BusStep {

	private RouteBusLineItem busLine;

	public RouteBusLineItem getBusLine() {
		return busLine;
	}
}
