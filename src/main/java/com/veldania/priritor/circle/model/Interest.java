package com.veldania.priritor.circle.model;

/**
 * 全部列表里的一项：兴趣圈（interest）、搜索圈子（srp）或组织（group），及当前用户是否订阅了它
 */
public class Interest {
	private long id;
	private String keyword;
	private String logo;
	private String subCount;
	private String category;
	private String srpId;
	private String subscribe_id;
	private int subscriber; // 1 已订阅
	private int invokeType;

	public long getId() {
		return id;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getLogo() {
		return logo;
	}

	public String getSubCount() {
		return subCount;
	}

	public String getCategory() {
		return category;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getSubscribe_id() {
		return subscribe_id;
	}

	public void setSubscribe_id(String subscribe_id) {
		this.subscribe_id = subscribe_id;
	}

	public int getSubscriber() {
		return subscriber;
	}

	public void setSubscriber(int subscriber) {
		this.subscriber = subscriber;
	}

	public int getInvokeType() {
		return invokeType;
	}
}
