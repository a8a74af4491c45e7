package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 图集评论页的图集：页面地址、标题和所属频道 (srpId、keyword)，评论按页面地址列出、发表
 */
public class GalleryCommentDetailItem implements Serializable {
	private String url;
	private String title;
	private String srpId;
	private String keyword;

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getKeyword() {
		return keyword;
	}
}
