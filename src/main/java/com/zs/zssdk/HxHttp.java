package com.zs.zssdk;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 统计数据的 http 发送: 数据以表单字段 data 提交
 */
public class HxHttp {

	private static final int TIMEOUT = 15000;

	/**
	 * POST 数据到 url, 服务器回 200 为发送成功
	 */
	public boolean httpByPost(String url, String content, String charset) {
		HttpURLConnection conn = null;
		try {
			byte[] body = ("data=" + URLEncoder.encode(content, charset)).getBytes(charset);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
