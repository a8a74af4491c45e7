package com.veldania.priritor.service.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件（广告推广的应用、新版本安装包）到下载目录。
 * 下载完的 apk 打开安装；后台下载新版本时只下载，不打开。
 */
public class DownloadService extends IntentService {

	public static final String ACTION_BACKGROUND = "DOWNLOAD_NEW_VERSION_BACKGROUND";

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		File file = download(intent.getStringExtra("url"));
		if (file != null && file.getName().endsWith(".apk") && !ACTION_BACKGROUND.equals(intent.getAction())) {
			startActivity(installIntent(this, file));
		}
	}

	/**
	 * 打开安装器安装 apk：7.0 起不能把 file uri 交给别的应用，经 FileProvider 给 content uri 并授权读取
	 */
	public static Intent installIntent(Context context, File apk) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
				: Uri.fromFile(apk);
		install.setDataAndType(uri, "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return install;
	}

	/**
	 * 下载目录（外部存储不可用时放在应用内部目录）
	 */
	public static File getDownloadDir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = new File(context.getFilesDir(), "download");
		}
		dir.mkdirs();
		return dir;
	}

	/**
	 * 下载失败时返回 null
	 */
	private File download(String url) {
		File dir = getDownloadDir(this);
		String name = Uri.parse(url).getLastPathSegment();
		File file = new File(dir, name != null ? name : String.valueOf(url.hashCode()));
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
