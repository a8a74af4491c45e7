package com.veldania.priritor.ent.activity;

import android.view.View;

/** 广场页首页按钮：重新加载广场页 */
class SquareReloadClickListener implements View.OnClickListener {
    private final EntSquareActivity activity;

    SquareReloadClickListener(EntSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.statusHelper.showLoading();
        activity.loadEntPage();
    }
}
