package upload;

import du.UpyunSigner;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 又拍云表单上传：policy、签名、上传文件、文件地址
 */
public final class UpyunUploader {

	private static final String API_HOST = "http://v0.api.upyun.com/";
	private static final String BOUNDARY = "----UpyunFormBoundary";

	public static String createPolicy(String saveKey, long expiration, String bucket) {
		return UpyunSigner.makePolicy(saveKey, expiration, bucket, null);
	}

	public static String sign(String source) {
		return UpyunSigner.sign(source);
	}

	/**
	 * 上传 file，保存为 bucket 下的 saveKey。成功时返回文件在空间里的路径，失败返回 null
	 */
	public static String upload(File file, String bucket, String saveKey, String apiKey) throws IOException {
		String policy = createPolicy(saveKey, System.currentTimeMillis() / 1000 + 600, bucket);
		String signature = sign(policy + "&" + apiKey);

		HttpURLConnection conn = (HttpURLConnection) new URL(API_HOST + bucket).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			try {
				writeField(out, "policy", policy);
				writeField(out, "signature", signature);
				out.writeBytes("--" + BOUNDARY + "\r\n");
				out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
				out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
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

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream response = conn.getInputStream();
			copy(response, body);
			response.close();
			return new JSONObject(body.toString("UTF-8")).optString("url", null);
		} catch (JSONException e) {
			return null;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 文件的访问地址，带防盗链 token（_upt）
	 */
	public static String getFileUrl(String bucket, String saveKey, String apiKey) {
		long etime = System.currentTimeMillis() / 1000 + 365L * 24 * 3600;
		String upt = sign(apiKey + "&" + etime + "&" + saveKey).substring(12, 20) + etime;
		return "http://" + bucket + ".b0.upaiyun.com" + saveKey + "?_upt=" + upt;
	}

	private static void writeField(DataOutputStream out, String name, String value) throws IOException {
		out.writeBytes("--" + BOUNDARY + "\r\n");
		out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
		out.writeBytes(value + "\r\n");
	}

	private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
