package com.veldania.priritor.activity;

import android.content.DialogInterface;

/**
 * 确认删除: 从列表去掉勾选的订阅, 切回浏览状态时保存
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final SettingGroupActivity activity;

	public DeleteConfirmListener(SettingGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.adapter.removeSelectedItems();
		activity.adapter.selectedIds.clear();
		activity.unsavedChanges = true;
		activity.deleteButton.setText(activity.zeroCountText);
		activity.removeButton.setText(activity.zeroCountText);
		activity.addButton.setText(activity.emptyLabel);
	}
}
