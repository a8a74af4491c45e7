package com.veldania.priritor.module;

import com.veldania.priritor.net.UrlConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 第三方账号绑定请求：每个值是一个可绑定的平台，向服务器取绑定列表、提交解除绑定
 */
public enum AccountBindRequest {
	SINA_WEIBO, RENREN, TECENT_WEIBO;

	/**
	 * 服务器上的绑定列表：body.list 是已绑定的账号，body.unbound 是之后提交的解除绑定
	 */
	static JSONObject list() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(UrlConfig.HOST
				+ "user/bind.list.groovy").openConnection();
		return new JSONObject(read(conn)).getJSONObject("body");
	}

	/**
	 * 解除绑定，提交到服务器，成功返回 true
	 */
	public boolean unbind() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(UrlConfig.HOST
					+ "user/unbind.groovy").openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			OutputStream out = conn.getOutputStream();
			out.write(("type=" + URLEncoder.encode(name(), "UTF-8")).getBytes("UTF-8"));
			out.close();
			return new JSONObject(read(conn)).getJSONObject("head").getInt("status") == 200;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 服务器解除绑定过的平台里有没有这一个
	 */
	static boolean contains(JSONArray unbound, String type) {
		for (int i = 0; unbound != null && i < unbound.length(); i++) {
			if (type.equals(unbound.optJSONObject(i).optString("type"))) {
				return true;
			}
		}
		return false;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		InputStream in = null;
		try {
			in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			return bytes.toString("UTF-8");
		} finally {
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
	}
}
