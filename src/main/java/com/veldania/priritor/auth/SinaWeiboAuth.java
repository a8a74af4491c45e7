package com.veldania.priritor.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.module.AccountBindRequest;
import com.veldania.priritor.module.BoundListener;
import com.veldania.priritor.ui.ToastHelper;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.sso.SsoHandler;

/**
 * 绑定新浪微博：SSO 授权，授权结果要从 onActivityResult 交回 handler
 */
public final class SinaWeiboAuth {
	private static SinaWeiboAuth instance;

	public static SinaWeiboAuth getInstance() {
		if (instance == null) {
			instance = new SinaWeiboAuth();
		}
		return instance;
	}

	public SsoHandler bind(final Activity activity, final BoundListener listener) {
		SsoHandler handler = new SsoHandler();
		handler.authorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				if (listener != null) {
					listener.onBoundSuccess();
				}
			}

			@Override
			public void onCancel() {
				ToastHelper.makeText(activity, R.string.bound_fail, Toast.LENGTH_SHORT).show();
			}
		});
		return handler;
	}

	public void unbind(Context context) {
		AccountBindRequest.SINA_WEIBO.unbind();
	}
}
