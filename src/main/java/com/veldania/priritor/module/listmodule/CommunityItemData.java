package com.veldania.priritor.module.listmodule;

/**
 * 社区帖子item (viewType 70)，字段都在 BaseListData 里；
 * 明星动态另有关键词、详情地址、动态 id 和排序值 displayorder（翻页时取最后一条的）
 */
public class CommunityItemData extends BaseListData {
	private String keyword;
	private String url;
	private String dynamicId;
	private long displayorder;

	public String getKeyword() {
		return keyword;
	}

	public String getUrl() {
		return url;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public long getDisplayorder() {
		return displayorder;
	}
}
