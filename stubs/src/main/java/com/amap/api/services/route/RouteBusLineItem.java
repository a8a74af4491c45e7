package com.amap.api.services.route;

/**
 * Stand-in for AMap's bus line of a route step; the stand-in route search never produces one.
 */
public class RouteBusLineItem {

	private String busLineName;

	public String getBusLineName() {
		return busLineName;
	}
}
