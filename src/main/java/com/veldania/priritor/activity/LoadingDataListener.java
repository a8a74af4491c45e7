package com.veldania.priritor.activity;

/**
 * 列表滚到底部时由适配器请求下一页
 */
public interface LoadingDataListener {
	/** start 为下一页的起点，type 为请求类型 */
	void refreshData(long start, String type);

	default void loadData(long start, String type) {
		refreshData(start, type);
	}
}
