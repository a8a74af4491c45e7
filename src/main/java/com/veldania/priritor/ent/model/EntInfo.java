package com.veldania.priritor.ent.model;

/** 商家信息：名称、地址、电话 */
public class EntInfo {
	private String name;
	private String address;
	private String tel;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}
}
