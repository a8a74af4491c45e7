package com.veldania.priritor.ent.activity;

import android.view.View;

/** 广场页返回：网页能后退则后退，否则关闭 */
class SquareBackClickListener implements View.OnClickListener {
    private final EntSquareActivity activity;

    SquareBackClickListener(EntSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
