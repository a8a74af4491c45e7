package com.veldania.priritor.share;

import com.veldania.priritor.MainApplication;

import sharecontent.ChannelShareContent;

/**
 * 微信分享：好友会话或朋友圈，交给微信客户端的分享页。
 */
public final class WeChatShare {

	private static final String PACKAGE = "com.tencent.mm";
	private static WeChatShare instance;

	public static WeChatShare getInstance() {
		if (instance == null) {
			instance = new WeChatShare();
		}
		return instance;
	}

	/**
	 * @param timeline true 分享到朋友圈，false 发给好友
	 */
	public void share(ChannelShareContent content, boolean timeline) {
		IntentShareHelper.shareToApp(MainApplication.getInstance(), PACKAGE,
				timeline ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI",
				content, "未安装微信");
	}
}
