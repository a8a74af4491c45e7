package com.amap.api.services.route;

/**
 * Stand-in for AMap's riding route result; the stand-in route search never produces one.
 */
public class RideRouteResult {
}
