package com.veldania.priritor.ent.model;

/** 门店 */
public class MenDian {
	private long id;
	private String name;
	private String address;
	private String distance;
	private String desc;
	private double latitude;
	private double longitude;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public String getDesc() {
		return desc;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
