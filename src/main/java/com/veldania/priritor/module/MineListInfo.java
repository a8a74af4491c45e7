package com.veldania.priritor.module;

/**
 * "我的"列表的一行
 */
public class MineListInfo {
	private int type;	// 1 分组标题
	private String title;
	private String content;
	private int imgId;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}
}
