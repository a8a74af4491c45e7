package com.veldania.priritor.module;

/**
 * 第三方账号绑定成功的回调
 */
public interface BoundListener {
	void onBoundSuccess();
}
