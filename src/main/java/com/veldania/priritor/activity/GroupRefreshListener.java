package com.veldania.priritor.activity;

import com.veldania.priritor.ui.RefreshListener;

/**
 * 设给订阅列表后, 编辑状态下可以拖动订阅排序; 排序结果由 ReorderAdapter 记下, 切回浏览状态时保存
 */
public class GroupRefreshListener implements RefreshListener {

	public GroupRefreshListener(SettingGroupActivity activity) {
	}
}
