package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;

import sharecontent.ChannelShareContent;

import statistics.ChatStatistics;

final class DetailShareFriendListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;
    final ChannelShareContent content;

    DetailShareFriendListener(DetailActivity activity, ChannelShareContent content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	// The share is logged with the "sy_webfriend" tag before shareToFriend gets the content
    	// captured at construction.
    	ChatStatistics.onShare(this.activity, this.activity.categoryId, this.activity.keyword, this.activity.srpId, this.activity.boardId, this.activity.channel, "sy_webfriend");
        this.activity.shareToFriend(this.content);
    }
}
