package com.veldania.priritor.activity;

import android.widget.TextView;

import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 新浪微博用户信息的回调（在请求线程上）：取 screen_name 显示到那一行
 */
class SinaUserInfoListener implements RequestListener {
	private final AccountBoundActivity activity;
	private final WeakReference<TextView> view;

	SinaUserInfoListener(AccountBoundActivity activity, WeakReference<TextView> view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onComplete(String response) {
		TextView text = view.get();
		try {
			if (text != null) {
				text.setTag(new JSONObject(response).optString("screen_name"));
				activity.updateViewLater(view);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onIOException(IOException e) {
		// 取不到就还显示服务器给的昵称
	}
}
