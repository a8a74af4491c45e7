package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's reverse geocode result; the stand-in search never produces one.
 */
public class RegeocodeResult {

	private RegeocodeAddress address;

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
