package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

import sharecontent.ChannelShareContent;

final class DetailShareCircleListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;
    final ChannelShareContent content;

    DetailShareCircleListener(DetailActivity activity, ChannelShareContent content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Hands shareToCircle the share content captured when this listener was built.
        this.activity.shareToCircle(this.content);
    }
}
