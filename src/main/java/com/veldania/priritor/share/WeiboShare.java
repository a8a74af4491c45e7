package com.veldania.priritor.share;

import android.app.Activity;

import com.weibo.sdk.android.sso.SsoHandler;

import sharecontent.ChannelShareContent;

/**
 * 分享到新浪微博，交给微博客户端。
 */
public final class WeiboShare {

	private static WeiboShare instance;

	public static WeiboShare getInstance() {
		if (instance == null) {
			instance = new WeiboShare();
		}
		return instance;
	}

	/**
	 * @return 需要在 onActivityResult 里回调的 SSO 授权 handler；交给客户端分享不经过授权，所以为 null
	 */
	public SsoHandler share(Activity activity, ChannelShareContent content) {
		IntentShareHelper.shareToApp(activity, "com.sina.weibo", null, content, "未安装新浪微博");
		return null;
	}
}
