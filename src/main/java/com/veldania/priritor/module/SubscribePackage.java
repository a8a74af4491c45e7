package com.veldania.priritor.module;

import java.util.List;

/**
 * 一次提交的订阅包，id 为空时新建
 */
public class SubscribePackage {
	private String title;
	private String id;
	private List<SubscribeItem> items;

	public SubscribePackage(String title, String id, List<SubscribeItem> items) {
		this.title = title;
		this.id = id;
		this.items = items;
	}
}
