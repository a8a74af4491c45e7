package com.veldania.priritor.fragment;

/**
 * WebViewFragment 页面的订阅状态，宿主据此显示订阅按钮
 */
public class SrpState {
	/** 订阅 id：大于 0 已订阅，0 未订阅，-1 未知（需查询） */
	public long subscribeId = -1;
	/** 状态已取到，可以订阅或取消 */
	public boolean ready;
	/** 2 普通新闻，3 带 srpId 的新闻 */
	public int newsType;
	public boolean showButton = true;

	/** 状态属于 fragment 这一页 */
	public SrpState(WebViewFragment fragment) {
	}
}
