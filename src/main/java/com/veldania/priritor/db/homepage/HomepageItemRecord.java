package com.veldania.priritor.db.homepage;

/**
 * 首页列表缓存的一条：以 频道id_分类_数据id 区分，data 为条目的原始 json
 */
public class HomepageItemRecord {
	private String id;
	private String channelId;
	private String category;
	private String dataId;
	private String data;

	public HomepageItemRecord(String id, String channelId, String category, String dataId, String data) {
		this.id = id;
		this.channelId = channelId;
		this.category = category;
		this.dataId = dataId;
		this.data = data;
	}

	public String getId() {
		return id;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getCategory() {
		return category;
	}

	public String getDataId() {
		return dataId;
	}

	public String getData() {
		return data;
	}
}
