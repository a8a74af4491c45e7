package com.veldania.priritor.ent.activity;

import com.veldania.priritor.ent.api.callback.EntityCallback;
import com.veldania.priritor.ent.model.MenDian;

import java.util.List;

/** 门店详情返回：名称、地址、介绍，隐藏加载视图；失败显示错误 */
class MenDianCallback extends EntityCallback<MenDian> {
	private final MenDianActivity activity;

	MenDianCallback(MenDianActivity activity, Class<MenDian> type) {
		super(type);
		this.activity = activity;
	}

	@Override
	public void onSuccess(MenDian mendian) {
		activity.mendianInfo = mendian;
		activity.nameText.setText(mendian.getName());
		activity.addressText.setText(mendian.getAddress());
		activity.webView.loadDataWithBaseURL(null, mendian.getDesc(), "text/html", "UTF-8", null);
		activity.statusHelper.hideLoading();
	}

	@Override
	public void onSuccess(List<MenDian> list) {
		if (!list.isEmpty()) {
			onSuccess(list.get(0));
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.statusHelper.showError();
	}
}
