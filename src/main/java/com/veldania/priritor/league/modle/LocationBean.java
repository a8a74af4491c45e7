package com.veldania.priritor.league.modle;

import java.io.Serializable;

/** 地图上的一个地点：名称、地址、经纬度 */
public class LocationBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String address;
	private double lat;
	private double lng;

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
