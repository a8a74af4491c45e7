package com.veldania.priritor.module;

/**
 * 网页里 js 点击传来的参数 (json)，category 表示点击的类型
 */
public class JSClick {
	private String category;
	private String type;
	private String title;
	private String description;
	private String brief;
	private String keyword;
	private String srpId;
	private String url;
	private String md5;
	private String image;
	private String images;	// 逗号分隔的图片地址
	private String appname;
	private String callback;
	private String content;
	private String image_url;
	private String nickname;
	private String create_time;
	private String update_time;
	private int posting_state;
	private String date;
	private String source;
	private String sign_id;
	private String event;
	private String interest_id;
	private String interestLogo;
	private String interest_logo;
	private String opSource;
	private String latitude;
	private String longitude;
	private String slat;	// 起点
	private String slng;
	private String sname;
	private String dlat;	// 终点
	private String dlng;
	private String dname;
	private String region;
	private String dev;
	private String m;

	public String redirecturl;

	private boolean is(String name) {
		return name.equals(category);
	}

	public boolean isIsget_signid() {
		return is("isget_signid");
	}

	public boolean isIsget_blog_info() {
		return is("isget_blog_info");
	}

	public boolean isIsget_news_info() {
		return is("isget_news_info");
	}

	public boolean getIsGetAdList() {
		return is("isGetAdList");
	}

	public boolean isAdClick() {
		return is("adClick");
	}

	public boolean isInterest() {
		return is("interest");
	}

	public boolean isSrp() {
		return is("srp");
	}

	public boolean isAdminMoreOper() {
		return is("adminMoreOper");
	}

	public boolean isPasePage() {
		return is("pasePage");
	}

	public boolean isShareToWX() {
		return is("shareToWX");
	}

	public boolean isShareToWXFriend() {
		return is("shareToWXFriend");
	}

	public boolean isGetSharePrize() {
		return is("getSharePrize");
	}

	public boolean isAddCircleSub() {
		return is("addCircleSub");
	}

	public boolean isAddSrpSub() {
		return is("addSrpSub");
	}

	public boolean isShare() {
		return is("share");
	}

	public boolean isGoLogin() {
		return is("login");
	}

	public boolean isSetWallPaper() {
		return is("setWallPaper");
	}

	public boolean isSetTilte() {
		return is("setTitle");
	}

	public boolean isCheckappinstalled() {
		return is("checkappinstalled");
	}

	public boolean isOpenMaps() {
		return is("openMaps");
	}

	public boolean IsSnsMap() {
		return is("snsMap");
	}

	public boolean isLocation() {
		return is("location");
	}

	public boolean isMallPay() {
		return is("mallPay");
	}

	public boolean isContinuePay() {
		return is("continuePay");
	}

	public boolean isReturnMall() {
		return is("returnMall");
	}

	public boolean isRefreshBrowser() {
		return is("refreshBrowser");
	}

	public String getCategory() {
		return category;
	}

	public String getType() {
		return type;
	}

	public String title() {
		return title;
	}

	public String description() {
		return description;
	}

	public String getBrief() {
		return brief;
	}

	public String keyword() {
		return keyword;
	}

	public String srpId() {
		return srpId;
	}

	public String url() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String md5() {
		return md5;
	}

	public String image() {
		return image;
	}

	public String getImages() {
		return images;
	}

	public String appname() {
		return appname;
	}

	public String getCallback() {
		return callback;
	}

	public String getContent() {
		return content;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getNickname() {
		return nickname;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public int getPosting_state() {
		return posting_state;
	}

	public String getDate() {
		return date;
	}

	public String getSource() {
		return source;
	}

	public String getSign_id() {
		return sign_id;
	}

	public String getEvent() {
		return event;
	}

	public String getInterest_id() {
		return interest_id;
	}

	public String getInterestLogo() {
		return interestLogo;
	}

	public String getInterest_logo() {
		return interest_logo;
	}

	public void setOpSource(String opSource) {
		this.opSource = opSource;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getSlat() {
		return slat;
	}

	public String getSlng() {
		return slng;
	}

	public String getSname() {
		return sname;
	}

	public String getDlat() {
		return dlat;
	}

	public String getDlng() {
		return dlng;
	}

	public String getDname() {
		return dname;
	}

	public String getRegion() {
		return region;
	}

	public String getDev() {
		return dev;
	}

	public String getM() {
		return m;
	}
}
