package com.veldania.priritor.fragment;

/**
 * srp 搜索页的宿主页面: 得知关键字是否有新闻（或百科）tab
 */
public interface NewsTabListener {
	void setHasNewsTab(boolean hasNewsTab);
}
