package com.veldania.priritor.db.homepage;

/**
 * 首页列表的已读记录，按 频道id_分类_数据id 区分
 */
public class HomepageReadRecord {
	private String userId;
	private String channelId;
	private String category;
	private String dataId;
	private String readState;	// "1" 已读

	public HomepageReadRecord(String userId, String channelId, String category, String dataId, String readState) {
		this.userId = userId;
		this.channelId = channelId;
		this.category = category;
		this.dataId = dataId;
		this.readState = readState;
	}

	public String getReadFlag() {
		return readState;
	}

	public String getUserId() {
		return userId;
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

	public String getReadState() {
		return readState;
	}
}
