package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's reverse geocoded address: formatted address, province and city.
 */
public class RegeocodeAddress {

	private String formatAddress;
	private String province;
	private String city;

	public String a() {
		return formatAddress;
	}

	public String b() {
		return province;
	}

	public String c() {
		return city;
	}
}
