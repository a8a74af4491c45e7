package com.veldania.priritor.activity;

/**
 * 列表页：点击重试和加载更多
 */
public interface ClickRefreshListener {
	void clickRefresh();

	/** 从 id（或时间）之后继续加载，type 为列表类型 */
	void loadDataMore(long id, String type);
}
