package com.veldania.priritor.live.net.req;

import android.content.Context;

import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import live.engine.RequestSender;

/**
 * 直播预告的开播提醒：设置与取消
 */
public final class LiveRequestSender {

	private LiveRequestSender() {
	}

	public static void setRemind(Context context, int requestId, ResponseListener listener, String foreId) {
		send(context, requestId, listener, "live/add.user.foreshow.groovy", foreId);
	}

	public static void openRemind(Context context, int requestId, ResponseListener listener, String foreId) {
		setRemind(context, requestId, listener, foreId);
	}

	public static void cancelRemind(Context context, int requestId, ResponseListener listener, String foreId) {
		send(context, requestId, listener, "live/del.user.foreshow.groovy", foreId);
	}

	public static void closeRemind(Context context, int requestId, ResponseListener listener, String foreId) {
		cancelRemind(context, requestId, listener, foreId);
	}

	private static void send(Context context, int requestId, ResponseListener listener, final String path,
			String foreId) {
		LiveRequest request = new LiveRequest(requestId, listener) {
			@Override
			public String getUrl() {
				return UrlConfig.HOST + path;
			}
		};
		request.addParams("foreId", foreId);
		request.addParams("token", UserManager.getInstance().getToken());
		RequestSender.getInstance().sendRequest(context, request);
	}
}
