/*
 * Data holder for one advert returned by the server: its image and click URLs, the related app,
 * user, transaction, article, key, keyword and guest, its ad position and platform, and whether it
 * came from a full-screen click. Every field has a plain getter and setter. The class extends
 * StatusMessage, parameterised with its own type.
 */
package com.veldania.juli.bean;

/**
 * 广告返回数据bean
 */
public class AdvertBean extends StatusMessage<AdvertBean> {
	private String event_url; // 点击事件url
	private String ad_app_id;
	private String img_url; // 图片url
	private String ad_user_id;
	/**
	 * Defaults to false; it is set through setIsSplashClick, whose name keeps the "is" prefix that
	 * the isSplashClick getter also uses.
	 */
	private boolean isSplashClick = false; // 是否是全屏广告点击
	private String type; // 资源类型
	private String trans_id; // 事务ID
	/**
	 * Platform and ad position are ints, while all the id fields are kept as strings.
	 */
	private int platform; // 来源
	private int adposition; // 广告位
	private String key_id;
	private String keyword;
	private String guest_id;
	/**
	 * Like the other string fields, this is null until a setter or the parser fills it.
	 */
	private String article_id; // 文章ID

	public String getTrans_id() {
		return trans_id;
	}

	public void setTrans_id(String trans_id) {
		this.trans_id = trans_id;
	}

	public String getAd_app_id() {
		return ad_app_id;
	}

	public void setAd_app_id(String ad_app_id) {
		this.ad_app_id = ad_app_id;
	}

	public String getAd_user_id() {
		return ad_user_id;
	}

	public void setAd_user_id(String ad_user_id) {
		this.ad_user_id = ad_user_id;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEvent_url() {
		return event_url;
	}

	public void setEvent_url(String event_url) {
		this.event_url = event_url;
	}

	public boolean isSplashClick() {
		return isSplashClick;
	}

	public void setIsSplashClick(boolean isSplashClick) {
		this.isSplashClick = isSplashClick;
	}

	public int getPlatform() {
		return platform;
	}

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

	public String getGuest_id() {
		return guest_id;
	}

	public void setGuest_id(String guest_id) {
		this.guest_id = guest_id;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
	
}
