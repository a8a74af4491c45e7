/*
 * Mutable holder for one counted event: a tag and value pair plus user, device, app key, version,
 * log source and the collection and send times. It is tagged with protocol type "count". Every
 * getter except getProtocoltype turns null into "none".
 */
package com.zs.zssdk.module;

public class Event {

	/**
	 * The constructor comes before the field declarations, but pte has no initializer, so the
	 * "count" set here is the value that stays.
	 */
	public Event() {
		pte = "count";
	}

	private String pte;
	// 事件键
	private String ct;
	// 事件值
	private String cv;
	// 用户ID
	private String ui;
	// 收集数据时间
	private String lt;
	// 网络发送时间
	private String nt;
	private String ls;
	private String ver;
	// 设备ID
	private String di;

	private String ak;

	/**
	 * Returns pte as stored, so after setProtocoltype(null) this yields null, not "none".
	 */
	public String getProtocoltype() {
		return pte;
	}

	public void setProtocoltype(String protocoltype) {
		this.pte = protocoltype;
	}

	public void setCounttag(String counttag) {
		this.ct = counttag;
	}

	public String getCounttag() {
		return ct == null ? "none" : ct;
	}

	public void setCountvalue(String countvalue) {
		this.cv = countvalue;
	}

	public String getCountvalue() {
		return cv == null ? "none" : cv;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getVer() {
		return ver == null ? "none" : ver;
	}

	public String getAppkey() {
		return ak == null ? "none" : ak;
	}

	public void setAppkey(String appkey) {
		this.ak = appkey;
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
