package com.veldania.priritor.module;

/**
 * 频道类型，ChannelItem.type 存的是它的名字
 */
public enum ChannelType {
	group,	// 分组
	system,	// 系统
	selfCreate,	// 自助通道
	business,	// 社区
	discount,	// 优惠
	srp,	// SRP通道
	app,	// 应用
	url,	// 导航页
	square,	// 热点
	rss,	// 新闻源
	favorite	// 收藏
}
