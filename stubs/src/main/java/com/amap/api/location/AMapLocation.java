package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's location: a Location with province and city.
 */
public class AMapLocation extends Location {

	private final String province;
	private final String city;

	public AMapLocation(String provider, String province, String city) {
		super(provider);
		this.province = province;
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
