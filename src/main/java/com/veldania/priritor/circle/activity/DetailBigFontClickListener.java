package com.veldania.priritor.circle.activity;

import android.view.View;

import com.veldania.priritor.utils.PreferenceUtils;

final class DetailBigFontClickListener implements View.OnClickListener {
    final DetailActivity activity;

    DetailBigFontClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The big-font mark is set before "big" is saved. applyFontSize runs last.
        this.activity.markBigFont();
        PreferenceUtils.getInstance();
        PreferenceUtils.getInstance();
        PreferenceUtils.setFontSize("big", this.activity);
        this.activity.applyFontSize();
    }
}
