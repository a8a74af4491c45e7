package com.veldania.priritor.ent.model;

/** 商家信息：名称、地址、电话、logo */
public class EntInfo {
	private String name;
	private String address;
	private String tel;
	private String logo;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getLogo() {
		return logo;
	}
}
