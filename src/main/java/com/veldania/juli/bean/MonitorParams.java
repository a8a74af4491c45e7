package com.veldania.juli.bean;

/**
 * 广告监测参数，随广告请求和展示/点击上报一起发送
 */
public class MonitorParams {
	private int platform;	// 来源
	private int adposition;	// 广告位
	private String key_id;	// srpId
	private String keyword;
	private String guest_id;	// 用户id
	private String article_id;	// 文章ID
	private String pfAppName;
	private String ad_format;	// 广告形式

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public int getAdposition() {
		return adposition;
	}

	public void setAdposition(int adposition) {
		this.adposition = adposition;
	}

	public String getKey_id() {
		return key_id;
	}

	public void setKey_id(String key_id) {
		this.key_id = key_id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setGuest_id(String guest_id) {
		this.guest_id = guest_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getPfAppName() {
		return pfAppName;
	}

	public void setPfAppName(String pfAppName) {
		this.pfAppName = pfAppName;
	}

	public String getAd_format() {
		return ad_format;
	}

	public void setAd_format(String ad_format) {
		this.ad_format = ad_format;
	}
}
