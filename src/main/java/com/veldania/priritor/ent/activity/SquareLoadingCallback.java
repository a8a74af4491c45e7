package com.veldania.priritor.ent.activity;

import com.veldania.priritor.ui.LoadingController;

/** 加载失败后点击重试 */
class SquareLoadingCallback implements LoadingController.RetryListener {
    private final EntSquareActivity activity;

    SquareLoadingCallback(EntSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.statusHelper.showLoading();
        activity.loadEntPage();
    }
}
