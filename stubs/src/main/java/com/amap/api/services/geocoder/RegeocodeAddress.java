package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's reverse geocoded address: formatted address, province and city.
 */
public class RegeocodeAddress {

	private String formatAddress;
	private String province;
	private String city;

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
