package com.weibo.sdk.android.sso;

import android.content.Intent;

import com.weibo.sdk.android.WeiboAuthListener;

/**
 * Stand-in for the old Weibo SDK's SSO handler: it never signs in; an authorization is cancelled at once, so the
 * result of an authorization is ignored.
 */
public class SsoHandler {

	public void authorize(WeiboAuthListener listener) {
		listener.onCancel();
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
