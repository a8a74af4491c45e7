package com.veldania.priritor.service;

import android.app.Activity;
import android.content.Intent;

import com.veldania.priritor.activity.ReadabilityActivity;
import com.veldania.priritor.module.SearchResultItem;

import java.io.Serializable;

/**
 * 点推送通知进来时打开推送的内容：推送的新闻（带 pushId 的 SearchResultItem）在正文页打开
 */
public final class PushMessageHandler {

	public static void handle(Serializable pushInfo, Activity activity) {
		if (pushInfo instanceof SearchResultItem) {
			Intent intent = new Intent(activity, ReadabilityActivity.class);
			intent.putExtra("searchResultItem", pushInfo);
			activity.startActivity(intent);
		}
	}
}
