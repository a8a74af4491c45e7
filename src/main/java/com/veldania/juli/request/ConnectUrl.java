package com.veldania.juli.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.veldania.juli.bean.StatusMessage;
import com.veldania.juli.exception.CommmonException;
import com.veldania.juli.manager.RequestManager;

/**
 * 发 GET 请求，返回的 json 用 Gson 解析成指定类型；
 * StatusMessage 的 head 状态不是成功时按 CommmonException 回调错误
 */
public class ConnectUrl {

	private static ConnectUrl connectUrl;
	private Gson gson = new Gson();

	/** 请求走 RequestManager 的队列，先 RequestManager.init */
	public static void init(Context context) {
		connectUrl = new ConnectUrl();
	}

	public static ConnectUrl getInstance() {
		return connectUrl;
	}

	public <T> void executeRequest(String url, final Class<T> clazz, final Response.Listener<T> listener, Response.ErrorListener errorListener) {
		RequestManager.addRequest(new Request<T>(Request.Method.GET, url, errorListener) {
			@Override
			protected Response<T> parseNetworkResponse(NetworkResponse response) {
				try {
					String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
					T result = gson.fromJson(json, clazz);
					if (result instanceof StatusMessage) {
						StatusMessage.Head head = ((StatusMessage<?>) result).getHead();
						if (head != null && head.getStatus() != StatusMessage.STATUS_OK) {
							return Response.error(new CommmonException(head));
						}
					}
					return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
				} catch (Exception e) {
					return Response.error(new ParseError(e));
				}
			}

			@Override
			protected void deliverResponse(T response) {
				listener.onResponse(response);
			}
		});
	}
}
