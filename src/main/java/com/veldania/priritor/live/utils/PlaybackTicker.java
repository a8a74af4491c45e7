package com.veldania.priritor.live.utils;

import android.net.Uri;
import android.os.Handler;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * 直播未开始时轮询播放地址，地址能连上（开始推流）后在 handler 的线程上执行 onLive
 */
public class PlaybackTicker {

	private static final long INTERVAL = 5000L;
	private static final int TIMEOUT = 3000;

	/**
	 * @return 轮询线程，interrupt 即停止
	 */
	public static Thread startPolling(final Handler handler, final String playUrl, final Runnable onLive) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				while (!isInterrupted()) {
					if (isReachable(playUrl)) {
						handler.post(onLive);
						return;
					}
					try {
						sleep(INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		thread.start();
		return thread;
	}

	/** http(s) 地址要返回 200，rtmp 地址只看端口能否连上 */
	private static boolean isReachable(String playUrl) {
		try {
			if (playUrl.startsWith("rtmp://")) {
				Uri uri = Uri.parse(playUrl);
				Socket socket = new Socket();
				try {
					socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), TIMEOUT);
					return true;
				} finally {
					socket.close();
				}
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(playUrl).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			try {
				return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return false;
		}
	}
}
