/*
 * Mutable holder for one key/value parameter record, tagged with protocol type "param", together
 * with user, device, app key and version. Unlike the other classes in this package, its getters
 * return the stored value unchanged, so unset fields read back as null.
 */
package com.zs.zssdk.module;

public class Config {

	// 用户ID
	private String ui;
	private String pte;
	/**
	 * key and value are plain strings with no default.
	 */
	private String key;
	private String value;
	private String ver;
	// 设备ID
	private String di;
	private String ak;

	public Config() {
		pte = "param";
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getVer() {
		return ver;
	}

	public String getProtocoltype() {
		return pte;
	}

	public String setProtocoltype(String protocoltype) {
		return protocoltype;
	}

	public String getAppkey() {
		return ak;
	}

	public void setAppkey(String appkey) {
		this.ak = appkey;
	}

	public String getUserid() {
		return ui;
	}

	public void setUserid(String userid) {
		this.ui = userid;
	}

	public String getDeviceid() {
		return di;
	}

	public void setDeviceid(String deviceid) {
		this.di = deviceid;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
