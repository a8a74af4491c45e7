package com.veldania.priritor.module;

import java.io.Serializable;
import java.util.List;

/**
 * 打开详情页时传入的条目
 */
public class DetailItem implements Serializable {
	private String id;
	private long blogId;
	private long pushId;
	private String msgId;
	private String pushFrom;
	private String clickFrom;
	private String clickTypeName;
	private String category;
	private String channel;
	private String mChannelName;
	private String keyword;
	private String srpId;
	private String title;
	private String description;
	private String url;
	private String source;
	private long pubTime;
	private List<String> images;
	private int skip;
	private String statisticsJumpPosition;
	private boolean forceRefresh;
	private long interestId;
	private String interestType;
	private int optionRoleType;

	public static SearchResultItem SearchResultToDetailItem(DetailItem item) {
		SearchResultItem result = new SearchResultItem();
		result.setKeyword(item.getKeyword());
		result.setSrpId(item.getSrpId());
		result.setTitle(item.getTitle());
		result.setDescription(item.getDescription());
		result.setUrl(item.getUrl());
		result.setImages(item.getImages());
		result.image_$eq(item.getImages());
		result.setChannel(item.getChannel());
		result.setBlog_id(item.getBlogId());
		result.setStatisticsJumpPosition(item.getStatisticsJumpPosition());
		return result;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getBlogId() {
		return blogId;
	}

	public long getPushId() {
		return pushId;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getPushFrom() {
		return pushFrom;
	}

	public String getClickFrom() {
		return clickFrom;
	}

	public String getClickTypeName() {
		return clickTypeName;
	}

	public String getCategory() {
		return category;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getmChannelName() {
		return mChannelName;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}

	public String getSource() {
		return source;
	}

	public long getPubTime() {
		return pubTime;
	}

	public List<String> getImages() {
		return images;
	}

	public int getSkip() {
		return skip;
	}

	public String getStatisticsJumpPosition() {
		return statisticsJumpPosition;
	}

	public boolean isForceRefresh() {
		return forceRefresh;
	}

	public void setInterestId(long interestId) {
		this.interestId = interestId;
	}

	public void setInterestType(String interestType) {
		this.interestType = interestType;
	}

	public void setOptionRoleType(int optionRoleType) {
		this.optionRoleType = optionRoleType;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}
