package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's geocode result; the stand-in search never produces one.
 */
public class GeocodeResult {
}
