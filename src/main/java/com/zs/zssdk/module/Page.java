/*
 * Mutable holder for one page record: page name, reference, two page timings (pagestatic and
 * pagetime), user, device, app key, version, log source, and the collection and send times. It is
 * tagged with protocol type "page". Every getter except getProtocoltype returns "none" for a null
 * field.
 */
package com.zs.zssdk.module;

public class Page {

	/**
	 * pte has no initializer, so this assignment is its value for the whole life of the object.
	 */
	public Page() {
		pte = "page";
	}

	private String pte;
	// 页面名称
	private String pn;
	// 页面参照
	private String rf;
	// 页面静止时间
	private String ps;
	// 页面时间
	private String pt;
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
	 * The class has no setter for pte, so this always yields "page".
	 */
	public String getProtocoltype() {
		return pte;
	}

	/**
	 * Timings are stored as strings with no parsing or range check, so any text, including an
	 * empty string, comes back unchanged.
	 */
	public void setPagetime(String pagetime) {
		this.pt = pagetime;
	}

	public String getPagetime() {
		return pt == null ? "none" : pt;
	}

	public void setPagestatic(String pagestatic) {
		this.ps = pagestatic;
	}

	public String getPagestatic() {
		return ps == null ? "none" : ps;
	}

	public void setReference(String reference) {
		this.rf = reference;
	}

	public String getReference() {
		return rf == null ? "none" : rf;
	}

	public void setPagename(String pagename) {
		this.pn = pagename;
	}

	public String getPagename() {
		return pn == null ? "none" : pn;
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
