package com.weibo.sdk.android.sso;

import android.content.Intent;

/**
 * Stand-in for the old Weibo SDK's SSO handler: it never signs in, so the result of an authorization is ignored.
 */
public class SsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
