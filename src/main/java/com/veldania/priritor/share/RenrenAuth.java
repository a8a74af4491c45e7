package com.veldania.priritor.share;

import android.app.Activity;
import android.content.Intent;

import com.veldania.priritor.activity.ShareRenrenActivity;

import sharecontent.ChannelShareContent;

/**
 * 分享到人人网：打开编辑页 ShareRenrenActivity，带上正文、链接和图片路径。
 */
public final class RenrenAuth {

	private static RenrenAuth instance;

	public static RenrenAuth getInstance() {
		if (instance == null) {
			instance = new RenrenAuth();
		}
		return instance;
	}

	public void share(Activity activity, ChannelShareContent content) {
		Intent intent = new Intent(activity, ShareRenrenActivity.class);
		intent.putExtra("com.renren.android.content",
				content.getContent() != null ? content.getContent() : content.getTitle());
		intent.putExtra("com.renren.android.webpage.url", content.getUrl() == null ? "" : content.getUrl());
		intent.putExtra("com.renren.android.pic.uri", content.imagePath);
		activity.startActivity(intent);
	}
}
