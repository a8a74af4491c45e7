package com.veldania.priritor.account.login;

/** 商场登录结果 */
public interface LoginCallback {
	void onLoginSuccess(long userId, boolean isNeedShowRegDialog);

	void onLoginFailed(int code, String error);

	void onLoginCanceled(boolean isQuit);
}
