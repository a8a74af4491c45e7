package com.veldania.priritor.ent.activity;

import com.veldania.priritor.ui.LoadingController;

/** 门店详情加载失败后重试 */
class MenDianLoadingCallback implements LoadingController.RetryListener {
	private final MenDianActivity activity;

	MenDianLoadingCallback(MenDianActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.loadData();
	}
}
