package com.veldania.priritor.module.listmodule;

/**
 * 点击跳转参数。type 为 invokeType，data 指向所属的列表item，由 InvokeUtils 按这些字段跳转。
 */
public class BaseInvoke {
	private transient int type;	// 取自 json 的 invokeType
	private String srpId;
	private String keyword;
	private String url;
	private String title;
	private String desc;
	private String category;
	private long blogId;
	private String signId;
	private String interestName;
	private String iconUrl;
	private String bigImgUrl;	// 大图
	private String chan;	// 频道
	private String clickFrom;
	private transient BaseListData data;

	private transient boolean[] falg = new boolean[8];	// 标志位

	public void setFalg(int index, boolean value) {
		falg[index] = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSrpId() {
		return srpId;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public long getBlogId() {
		return blogId;
	}

	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	public void setInterestName(String interestName) {
		this.interestName = interestName;
	}

	public String getBigImgUrl() {
		return bigImgUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setChan(String chan) {
		this.chan = chan;
	}

	public String getClickFrom() {
		return clickFrom;
	}

	public void setClickFrom(String clickFrom) {
		this.clickFrom = clickFrom;
	}

	public void setData(BaseListData data) {
		this.data = data;
	}
}
