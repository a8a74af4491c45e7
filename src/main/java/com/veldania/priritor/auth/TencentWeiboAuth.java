package com.veldania.priritor.auth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.veldania.priritor.R;
import com.veldania.priritor.module.AccountBindRequest;
import com.veldania.priritor.module.BoundListener;
import com.veldania.priritor.ui.ToastHelper;

/**
 * 绑定腾讯微博：用腾讯微博登录后留下的 token
 */
public final class TencentWeiboAuth {
	private static TencentWeiboAuth instance;

	public static TencentWeiboAuth getInstance() {
		if (instance == null) {
			instance = new TencentWeiboAuth();
		}
		return instance;
	}

	public void bind(Activity activity, BoundListener listener) {
		if (TextUtils.isEmpty(Util.getSharePersistent(activity, "ACCESS_TOKEN"))) {
			ToastHelper.makeText(activity, R.string.bound_fail, Toast.LENGTH_SHORT).show();
		} else if (listener != null) {
			listener.onBoundSuccess();
		}
	}

	public void unbind(Context context) {
		AccountBindRequest.TECENT_WEIBO.unbind();
	}
}
