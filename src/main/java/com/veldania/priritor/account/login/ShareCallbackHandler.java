package com.veldania.priritor.account.login;

import android.content.Intent;

/** 分享/登录页面返回时交回结果 */
public interface ShareCallbackHandler {
	void handleActivityResult(int requestCode, int resultCode, Intent data);
}
