package com.veldania.priritor.activity;

import com.veldania.priritor.ui.RefreshListener;

/**
 * 设给分组列表后, 编辑状态下可以拖动分组排序; 排序结果由 SortAdapter 记下, 切回浏览状态时保存
 */
public class SubListRefreshListener implements RefreshListener {

	public SubListRefreshListener(SettingSubListActivity activity) {
	}
}
