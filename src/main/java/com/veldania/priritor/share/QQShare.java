package com.veldania.priritor.share;

import android.app.Activity;

import sharecontent.ChannelShareContent;

/**
 * 分享给 QQ 好友，交给 QQ 客户端。
 */
public final class QQShare {

	private static QQShare instance;

	public static QQShare getInstance() {
		if (instance == null) {
			instance = new QQShare();
		}
		return instance;
	}

	public void share(Activity activity, ChannelShareContent content) {
		IntentShareHelper.shareToApp(activity, "com.tencent.mobileqq",
				"com.tencent.mobileqq.activity.JumpActivity", content, "未安装QQ");
	}
}
