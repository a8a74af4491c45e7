package com.veldania.priritor.auth;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.renren.api.connect.android.Renren;
import com.veldania.priritor.R;
import com.veldania.priritor.module.AccountBindRequest;
import com.veldania.priritor.module.BoundListener;
import com.veldania.priritor.ui.ToastHelper;

/**
 * 绑定人人网：要有登录着的人人会话
 */
public final class RenrenAuth {
	private static RenrenAuth instance;
	private static Renren renren;

	public static RenrenAuth getInstance() {
		if (instance == null) {
			instance = new RenrenAuth();
		}
		return instance;
	}

	public static RenrenAuth from(Context context) {
		return getInstance();
	}

	public static Renren getRenren(Context context) {
		if (renren == null) {
			renren = new Renren();
		}
		return renren;
	}

	public void bind(Activity activity, BoundListener listener) {
		if (getRenren(activity).getCurrentUid() == 0) {
			ToastHelper.makeText(activity, R.string.renren_login_error, Toast.LENGTH_SHORT).show();
		} else if (listener != null) {
			listener.onBoundSuccess();
		}
	}

	public void unbind(Context context) {
		AccountBindRequest.RENREN.unbind();
	}
}
