package com.veldania.priritor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.SubscribeGroup;

/**
 * 浏览状态下点分组: 打开该分组的订阅编辑页; 编辑(排序)状态下不响应
 */
public class SubItemClickListener implements AdapterView.OnItemClickListener {
	private final SettingSubListActivity activity;

	public SubItemClickListener(SettingSubListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.listView.isEditMode()) {
			return;
		}
		SubscribeGroup group = activity.adapter.groups.get(position);
		// 与 SettingGroupActivity 读取的 extra 相同
		Intent intent = new Intent(activity, SettingGroupActivity.class);
		intent.putExtra("titleValue", group.getName());
		intent.putExtra("category", group.getCategory());
		intent.putExtra("groupID", group.getId());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
