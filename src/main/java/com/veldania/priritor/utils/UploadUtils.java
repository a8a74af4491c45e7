package com.veldania.priritor.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网页里选的图片上传：表单 image=(已 URL 编码的 Base64)，返回服务器的 JSON，其 body.url 为图片地址
 */
public final class UploadUtils {

	/** 失败时返回 null；在后台线程调用 */
	public static String upload(String url, String encodedImage) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(("image=" + encodedImage).getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 没有地址时为 "" */
	public static String parseImageUrl(String json) {
		try {
			JsonObject body = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("body");
			return body.get("url").getAsString();
		} catch (Exception e) {
			return "";
		}
	}
	/** 上传结果中的图片地址（同 parseImageUrl），没有时为 "" */
	public static String handleResponse(String json) {
		return parseImageUrl(json);
	}

}
