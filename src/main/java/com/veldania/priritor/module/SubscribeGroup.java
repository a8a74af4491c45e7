package com.veldania.priritor.module;

/**
 * 订阅分组，category 为 readonly 的不能改
 */
public class SubscribeGroup {
	private long id;
	private String name;
	private String category;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory() {
		return category;
	}
}
