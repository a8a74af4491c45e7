package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 广场热门新闻源；subscribeId 为空或 "0" 表示没订阅，check 为列表里是否勾选
 */
public class SubscribeRss implements Serializable {
	public String id;
	public String title;
	public String subscribeId;
	public boolean check;
}
