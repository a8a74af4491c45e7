/*
 * Mutable holder for one device-and-app profile record, tagged with protocol type "global". It
 * covers the current device ID and its source, an older device ID and its source, IMEI, Android
 * ID, SIM serial, MAC, hardware and system details, network, location, IP, address, locale, OS,
 * time zone, package, app version, version code, channel, and SDK type and version. Every field is
 * a String, and every getter returns the literal "none" when its field is null. Short field names
 * do not always match their accessors (for example, dp is read through getDisplay), so check the
 * getter before relying on a field name.
 */
package com.zs.zssdk.module;

public class Phone {

	// 用户ID
	private String ui;
	private String pte;
	// 收集数据时间
	private String lt;
	// 网络发送时间
	private String nt;
	private String ls;
	private String ver;
	// 设备ID
	private String di;
	/**
	 * dis backs getDeviceidsrc/setDeviceidsrc and holds the source that goes with di.
	 */
	private String dis;
	/**
	 * dio and dios back getDeviceidold/setDeviceidold and getDeviceidoldsrc/setDeviceidoldsrc, a
	 * second ID-and-source pair kept beside the current one.
	 */
	private String dio;
	private String dios;
	/**
	 * im backs getImei/setImei, and ai backs getAndroidid/setAndroidid.
	 */
	private String im;
	private String ai;
	// 手机型号
	private String md;
	/**
	 * mf backs getManufacturer/setManufacturer and is separate from the brand in bd.
	 */
	private String mf;
	// 手机CPU信息
	private String cpu;
	// 手机品牌
	private String bd;
	// 手机系统版本信息
	private String dp;
	// 手机系统基带版本信息
	private String gv;
	// 手机名称信息
	private String pd;
	/**
	 * ct backs getCalltype/setCalltype here, while in Event the same name holds a count tag, so
	 * field names do not carry across classes.
	 */
	private String ct;
	// 手机分辨率
	private String res;
	/**
	 * sv backs getSystemversion/setSystemversion, while dp, despite its comment, is exposed as
	 * getDisplay/setDisplay.
	 */
	private String sv;
	// 手机号码
	private String nb;
	// 手机MAC信息
	private String mc;
	/**
	 * ni backs getNetworkid/setNetworkid and is distinct from nwt, which backs
	 * getNetworktype/setNetworktype.
	 */
	private String ni;
	// 手机SIM串号
	private String ssn;

	private String nwt;

	/**
	 * pn backs getPackage/setPackage here, while in Page the same name holds a page name.
	 */
	private String pn;
	// appversion
	private String av;
	// appversioncode
	private String avc;
	// 渠道
	private String cl;

	/**
	 * sdkt and sdkv back getSdkType and getSdkVersion with their setters.
	 */
	private String sdkt;
	private String sdkv;

	// 默认语言
	private String lgg;
	// 默认国家
	private String cty;
	// 操作系统
	private String os;
	// 时区
	private String tz;

	// 纬度
	private String lat;
	// 经度
	private String lng;
	// ip
	private String ip;
	/**
	 * ak backs getAppkey/setAppkey, and ar backs getAddress/setAddress.
	 */
	private String ak;
	private String ar;

	/**
	 * pte gets its only value here; the class has no setProtocoltype, so getProtocoltype reports
	 * "global" for every instance.
	 */
	public Phone() {
		pte = "global";
	}

	public String getSdkVersion() {
		return sdkv == null ? "none" : sdkv;
	}

	public void setSdkVersion(String sdkversion) {
		this.sdkv = sdkversion;
	}

	public String getSdkType() {
		return sdkt == null ? "none" : sdkt;
	}

	public void setSdkType(String sdktype) {
		this.sdkt = sdktype;
	}

	public String getPackage() {
		return pn == null ? "none" : pn;
	}

	/**
	 * Stores whatever string it is given; because the getter maps null to "none", calling
	 * setPackage(null) and never calling it read back the same.
	 */
	public void setPackage(String packagename) {
		this.pn = packagename;
	}

	public String getLanguage() {
		return lgg == null ? "none" : lgg;
	}

	public void setLanguage(String language) {
		this.lgg = language;
	}

	public String getCountry() {
		return cty == null ? "none" : cty;
	}

	public void setCountry(String country) {
		this.cty = country;
	}

	public String getOs() {
		return os == null ? "none" : os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getTimeZone() {
		return tz == null ? "none" : tz;
	}

	public void setTimeZone(String timezone) {
		this.tz = timezone;
	}

	public String getAddress() {
		return ar == null ? "none" : ar;
	}

	public void setAddress(String address) {
		this.ar = address;
	}

	public String getSystemversion() {
		return sv == null ? "none" : sv;
	}

	public void setSystemversion(String systemversion) {
		this.sv = systemversion;
	}

	public String getCalltype() {
		return ct == null ? "none" : ct;
	}

	public void setCalltype(String calltype) {
		this.ct = calltype;
	}

	public String getProtocoltype() {
		return pte == null ? "none" : pte;
	}

	public String getImei() {
		return im == null ? "none" : im;
	}

	public void setImei(String imei) {
		this.im = imei;
	}

	public String getVer() {
		return ver == null ? "none" : ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getAndroidid() {
		return ai == null ? "none" : ai;
	}

	public void setAndroidid(String androidid) {
		this.ai = androidid;
	}

	public String getBrand() {
		return bd == null ? "none" : bd;
	}

	public void setBrand(String brand) {
		this.bd = brand;
	}

	public String getModel() {
		return md == null ? "none" : md;
	}

	public void setModel(String model) {
		this.md = model;
	}

	public String getCpu() {
		return cpu == null ? "none" : cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public String getManufacturer() {
		return mf == null ? "none" : mf;
	}

	public void setManufacturer(String manufacturer) {
		this.mf = manufacturer;
	}

	public String getDisplay() {
		return dp == null ? "none" : dp;
	}

	public void setDisplay(String display) {
		this.dp = display;
	}

	public String getRadioversion() {
		return gv == null ? "none" : gv;
	}

	public void setRadioversion(String radioversion) {
		this.gv = radioversion;
	}

	public String getProduct() {
		return pd == null ? "none" : pd;
	}

	public void setProduct(String product) {
		this.pd = product;
	}

	/**
	 * The resolution is kept as one opaque string; nothing here splits or checks width and height.
	 */
	public String getResolution() {
		return res == null ? "none" : res;
	}

	public void setResolution(String resolution) {
		this.res = resolution;
	}

	public String getNumber() {
		return nb == null ? "none" : nb;
	}

	public void setNumber(String number) {
		this.nb = number;
	}

	public String getMac() {
		return mc == null ? "none" : mc;
	}

	public void setMac(String mac) {
		this.mc = mac;
	}

	public String getNetworkid() {
		return ni == null ? "none" : ni;
	}

	public void setNetworkid(String networkid) {
		this.ni = networkid;
	}

	public String getSimserialnumber() {
		return ssn == null ? "none" : ssn;
	}

	public void setSimserialnumber(String simserialnumber) {
		this.ssn = simserialnumber;
	}

	public String getNetworktype() {
		return nwt == null ? "none" : nwt;
	}

	public void setNetworktype(String networktype) {
		this.nwt = networktype;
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

	public String getAppversion() {
		return av == null ? "none" : av;
	}

	public void setAppversion(String appversion) {
		this.av = appversion;
	}

	public String getAppversioncode() {
		return avc == null ? "none" : avc;
	}

	public void setAppversioncode(String appversioncode) {
		this.avc = appversioncode;
	}

	public String getChannel() {
		return cl == null ? "none" : cl;
	}

	public void setChannel(String channel) {
		this.cl = channel;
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

	/**
	 * The source is kept apart from di, so callers must set both. If either is unset it reads as
	 * "none", which cannot be told apart from a stored value that is literally "none".
	 */
	public String getDeviceidsrc() {
		return dis == null ? "none" : dis;
	}

	public void setDeviceidsrc(String deviceidsrc) {
		this.dis = deviceidsrc;
	}

	public String getDeviceidold() {
		return dio == null ? "none" : dio;
	}

	public void setDeviceidold(String deviceidold) {
		this.dio = deviceidold;
	}

	public String getDeviceidoldsrc() {
		return dios == null ? "none" : dios;
	}

	public void setDeviceidoldsrc(String deviceidoldsrc) {
		this.dios = deviceidoldsrc;
	}

}
