package com.veldania.priritor.ydypt.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台取一个网页的内容：成功时给 handler 发 what 200，data 中 urlContent 为网页文字；失败时发 -200
 */
public class HtmlParseThread extends Thread {

	private String url;
	private Handler handler;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage(-200);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				try {
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				Bundle data = new Bundle();
				data.putString("urlContent", out.toString("UTF-8"));
				msg.what = 200;
				msg.setData(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		handler.sendMessage(msg);
	}
}
