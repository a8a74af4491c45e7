/*
 * Mutable holder for one common record: user, device, app key, version, collection and send times,
 * use time, network type, log source, location, IP and an address, all as Strings. The constructor
 * tags it with protocol type "base". Every getter returns the literal "none" instead of null, so a
 * reader never gets null, even for a field that was never set.
 */
package com.zs.zssdk.module;

public class Base {

	// 用户ID
	private String ui;
	/**
	 * Backs getAddress and setAddress; if left null it reads back as "none".
	 */
	private String ar;
	private String pte;
	// 收集数据时间
	private String lt;
	/**
	 * ut backs getUsetime/setUsetime and is kept apart from the times in lt and nt.
	 */
	private String ut;
	// 网络发送时间
	private String nt;
	private String nwt;
	private String ls;
	private String ver;
	// 设备ID
	private String di;

	// 纬度
	private String lat;
	// 经度
	private String lng;
	// ip
	private String ip;
	private String ak;

	/**
	 * pte is the only field given a value here; the others stay null until a setter runs.
	 */
	public Base() {
		pte = "base";
	}

	public String getAddress() {
		return ar == null ? "none" : ar;
	}

	public void setAddress(String address) {
		this.ar = address;
	}

	public String getProtocoltype() {
		return pte == null ? "none" : pte;
	}

	/**
	 * Setting null does not restore the tag: getProtocoltype then reports "none", not "base".
	 */
	public void setProtocoltype(String protocoltype) {
		this.pte = protocoltype;
	}

	
	public String getUsetime() {
		return ut == null ? "none" : ut;
	}

	public void setUsetime(String usetime) {
		this.ut = usetime;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getVer() {
		return ver == null ? "none" : ver;
	}

	public String getLat() {
		return lat == null ? "none" : lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng == null ? "none" : lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getIp() {
		return ip == null ? "none" : ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getAppkey() {
		return ak == null ? "none" : ak;
	}

	public void setAppkey(String appkey) {
		this.ak = appkey;
	}

	public String getNetworktype() {
		return nwt == null ? "none" : nwt;
	}

	public void setNetworktype(String networktype) {
		this.nwt = networktype;
	}

	public String getUserid() {
		return ui == null ? "none" : ui;
	}

	public void setUserid(String userid) {
		this.ui = userid;
	}

	public String getLocaltime() {
		return lt == null ? "none" : lt;
	}

	public void setLocaltime(String localtime) {
		this.lt = localtime;
	}

	public String getNetworktime() {
		return nt == null ? "none" : nt;
	}

	public void setNetworktime(String networktime) {
		this.nt = networktime;
	}

	public String getLogsource() {
		return ls == null ? "none" : ls;
	}

	public void setLogsource(String logsource) {
		this.ls = logsource;
	}

	public String getDeviceid() {
		return di == null ? "none" : di;
	}

	public void setDeviceid(String deviceid) {
		this.di = deviceid;
	}
}
