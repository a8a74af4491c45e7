package com.veldania.priritor.module;

/**
 * 专题推荐对话框的一项：图片、角标、标题、订阅数、简介，点开进入 keyword/srpid 的搜索结果页；status 为 "1" 表示已订阅
 */
public class SpecialDialogData {
	private String pic;
	private String tag;
	private String title;
	private String subscribeNum;
	private String descreption;
	private String keyword;
	private String url;
	private String srpid;
	private String status;

	public String getPic() {
		return pic;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public String getSubscribeNum() {
		return subscribeNum;
	}

	public String getDescreption() {
		return descreption;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getUrl() {
		return url;
	}

	public String getSrpid() {
		return srpid;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
