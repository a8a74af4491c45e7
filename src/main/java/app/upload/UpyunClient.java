package app.upload;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import du.UpyunException;

/**
 * 又拍云表单上传：policy 与签名由调用方算好
 */
public final class UpyunClient {

	private static final String BOUNDARY = "----UpyunFormBoundary";

	/** policy 的过期时间（秒）：十分钟后 */
	public static long getExpiration() {
		return System.currentTimeMillis() / 1000 + 600;
	}

	/**
	 * 把 file 以表单 POST 到空间地址 url，返回应答中的 url（文件在空间里的路径）；连不上或应答不是 200 时抛出 UpyunException
	 */
	public static String uploadFile(String policy, String signature, String url, File file) throws UpyunException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			try {
				out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"policy\"\r\n\r\n" + policy
						+ "\r\n");
				out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"signature\"\r\n\r\n"
						+ signature + "\r\n");
				out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				InputStream in = new FileInputStream(file);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
				out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new UpyunException(code, conn.getResponseMessage());
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream response = conn.getInputStream();
			copy(response, body);
			response.close();
			return new JSONObject(body.toString("UTF-8")).optString("url", null);
		} catch (IOException e) {
			throw new UpyunException(-1, e.getMessage());
		} catch (JSONException e) {
			throw new UpyunException(-1, e.getMessage());
		}
	}

	/** 同 uploadFile */
	public static String upload(String policy, String signature, String url, File file) throws UpyunException {
		return uploadFile(policy, signature, url, file);
	}

	/**
	 * 调用 handler 的 methodName(String)；handler 为空或没有这个方法时什么也不做
	 */
	public static void invokeCallback(Object handler, String methodName, String arg) {
		if (handler == null) {
			return;
		}
		try {
			Method method = handler.getClass().getMethod(methodName, String.class);
			method.invoke(handler, arg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int len; (len = in.read(buffer)) != -1;) {
			out.write(buffer, 0, len);
		}
	}
}
