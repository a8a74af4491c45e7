package com.veldania.priritor.ent.model;

/** 门店 */
public class MenDian {
	private long id;
	private String name;
	private String address;
	private String distance;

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
}
