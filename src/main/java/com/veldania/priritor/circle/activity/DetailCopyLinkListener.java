package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

import statistics.ChatStatistics;

final class DetailCopyLinkListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    DetailCopyLinkListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
		// Logs the share with the "jhq" tag, then calls copyLink. The button index is ignored.
		ChatStatistics.onShare(this.activity, this.activity.categoryId, this.activity.keyword, this.activity.srpId, this.activity.boardId, this.activity.channel, "jhq");
        this.activity.copyLink();
    }
}
