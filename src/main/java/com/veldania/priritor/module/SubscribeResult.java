package com.veldania.priritor.module;

/**
 * 订阅成功的一项
 */
public class SubscribeResult {
	private long id;	// 订阅 id
	private String keyword;
	private String srpId;
}
