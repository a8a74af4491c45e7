package com.veldania.priritor.circle.activity;

import android.view.View;

import com.veldania.priritor.utils.PreferenceUtils;

final class DetailMiddleFontClickListener implements View.OnClickListener {
    final DetailActivity activity;

    DetailMiddleFontClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The middle-font mark is set before "middle" is saved. applyFontSize runs last.
        this.activity.markMiddleFont();
        PreferenceUtils.getInstance();
        PreferenceUtils.getInstance();
        PreferenceUtils.setFontSize("middle", this.activity);
        this.activity.applyFontSize();
    }
}
