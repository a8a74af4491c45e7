package com.veldania.priritor.share;

import android.app.Activity;

import sharecontent.ChannelShareContent;

/**
 * 分享到 QQ 空间，交给 QQ 空间客户端。
 */
public final class QZoneShare {

	private static QZoneShare instance;

	public static QZoneShare getInstance() {
		if (instance == null) {
			instance = new QZoneShare();
		}
		return instance;
	}

	public void share(Activity activity, ChannelShareContent content) {
		IntentShareHelper.shareToApp(activity, "com.qzone", null, content, "未安装QQ空间");
	}
}
