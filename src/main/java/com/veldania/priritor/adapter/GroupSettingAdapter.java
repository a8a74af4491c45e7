package com.veldania.priritor.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.GroupInfo;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.utils.UserManager;

import java.util.List;

/**
 * 分组推送设置的行: 分组名和推送开关。点开关即发 groupSettingModify，结果回到 context
 * (groupSettingModifySuccess / onRequestFailed)；失败时 revertSetting 把开关改回去。
 */
public class GroupSettingAdapter extends ArrayAdapter<GroupInfo> {

	private final ActionManager actionManager;
	private final ProgressDialog progressDialog;
	/** 正在修改的分组，失败时改回 */
	private GroupInfo modifying;

	public GroupSettingAdapter(Context context, List<GroupInfo> groups) {
		super(context, R.layout.msg_push_group_item, groups);
		actionManager = new ActionManager(context);
		progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.msg_push_group_item, parent, false);
		}
		final GroupInfo group = getItem(position);
		((TextView) convertView.findViewById(R.id.group_name)).setText(group.getGroupName());
		CheckBox pushBox = (CheckBox) convertView.findViewById(R.id.group_push);
		pushBox.setChecked(group.isPush());
		pushBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modify(group, ((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}

	private void modify(GroupInfo group, boolean push) {
		modifying = group;
		group.setPush(push);
		progressDialog.show();
		actionManager.groupSettingModify(UserManager.getInstance().getToken(), group.getGroupId(), push);
	}

	public void dismissProgress() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** 最近一次修改失败: 开关回到原来的状态 */
	public void revertSetting() {
		if (modifying != null) {
			modifying.setPush(!modifying.isPush());
			modifying = null;
		}
	}

	public void refresh() {
		notifyDataSetChanged();
	}
}
