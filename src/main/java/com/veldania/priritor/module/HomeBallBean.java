package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 首页的一个频道 (球)
 */
public class HomeBallBean implements Serializable {
	public static final String HEADLINE = "headline";
	public static final String RECOMMEND = "recommend";
	public static final String INTEREST = "interest";
	public static final String SRP = "srp";
	public static final String SPECIAL = "special";
	public static final String SPECIAL_TOPIE = "special_topic";
	public static final String OTHERWEB = "otherweb";
	public static final String HISTORY = "history";
	public static final String YAOWEN = "yaowen";
	public static final String GROUP_NEWS = "group";

	private long id;
	private String title;
	private String category;
	private String keyword;
	private String srpId;
	private String image;
	private String url;
	private String md5;
	private String sy_channel;
	private int invokeType;
	private int isStop;
	private int lastFixed;	// 1 固定位置
	private boolean subscription;
	private boolean sub;
	private int groupType;	// 分组的类型, 取子分组时得到

	/**
	 * 圈子和srp频道可以进入对应的页面
	 */
	public static boolean isEnable(String category) {
		return INTEREST.equals(category) || SRP.equals(category);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMD5() {
		return md5;
	}

	public String getSy_channel() {
		return sy_channel;
	}

	public void setSy_channel(String sy_channel) {
		this.sy_channel = sy_channel;
	}

	public int getInvokeType() {
		return invokeType;
	}

	public void setInvokeType(int invokeType) {
		this.invokeType = invokeType;
	}

	public int getIsStop() {
		return isStop;
	}

	public void setIsStop(int isStop) {
		this.isStop = isStop;
	}

	public int getLastFixed() {
		return lastFixed;
	}

	public void setLastFixed(int lastFixed) {
		this.lastFixed = lastFixed;
	}

	public boolean isSubscription() {
		return subscription;
	}

	public void setSubscription(boolean subscription) {
		this.subscription = subscription;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public boolean isSub() {
		return sub;
	}
}
