package com.veldania.priritor.module;

/**
 * 订阅包里的一项
 */
public class SubscribeItem {
	private String id;
	private String keyword;

	public SubscribeItem(String id, String keyword) {
		this.id = id;
		this.keyword = keyword;
	}
}
