package com.veldania.priritor.ent.activity;

import com.veldania.priritor.ent.api.callback.EntityCallback;
import com.veldania.priritor.ent.model.MenDian;

import android.widget.Toast;

import java.util.Collections;
import java.util.List;

/** 附近门店一页返回：追加到列表并显示，翻到下一页 */
class MenDianListCallback extends EntityCallback<MenDian> {
	private final MenDianListActivity activity;

	MenDianListCallback(MenDianListActivity activity) {
		super(MenDian.class);
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<MenDian> list) {
		activity.mendianList.addAll(list);
		activity.adapter.notifyDataSetChanged();
		activity.pageIndex++;
	}

	@Override
	public void onSuccess(MenDian item) {
		onSuccess(Collections.singletonList(item));
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Toast.makeText(activity, "加载门店失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
	}
}
