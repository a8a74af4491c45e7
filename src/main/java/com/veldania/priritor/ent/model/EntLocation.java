package com.veldania.priritor.ent.model;

import java.io.Serializable;

/** 地图上要显示的商家位置：地址与经纬度（为 0 表示不知道，按地址查） */
public class EntLocation implements Serializable {
	private static final long serialVersionUID = 1L;
	private String address;
	private double lat;
	private double lng;

	public EntLocation(String address, double lat, double lng) {
		this.address = address;
		this.lat = lat;
		this.lng = lng;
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
