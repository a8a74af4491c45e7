package com.veldania.priritor.module;

/**
 * 广场列表里可打开阅读的一条：地址、关键字、srp，是否读过
 */
public class ReadableItem {
	public String url;
	public String keyword;
	public String srpId;
	public String title;
	public boolean hasRead;
}
