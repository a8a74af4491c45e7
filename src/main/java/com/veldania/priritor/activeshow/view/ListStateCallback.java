package com.veldania.priritor.activeshow.view;

import android.view.View;

import com.veldania.priritor.adapter.baselistadapter.BaseListAdapter;

/**
 * 圈子帖子列表的加载器回调页面：切换内容和加载状态，取列表和下拉刷新的视图
 */
public interface ListStateCallback {

	/** 加载中，盖住列表 */
	void hideContent();

	/** 有数据，显示列表 */
	void showContent();

	/** 列表为空时按网络情况显示错误 */
	void updateNetworkState();

	/** 一次加载结束 */
	void onLoadFinished();

	BaseListAdapter getListAdapter();

	/** 下拉刷新时转的进度条 */
	View getRefreshProgressBar();

	/** 页面头部可拖动的容器 */
	DragTopLayout getDragTopLayout();
}
