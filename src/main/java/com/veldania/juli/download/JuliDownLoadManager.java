package com.veldania.juli.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.veldania.juli.util.PreferenceUtils;

/**
 * 用系统 DownloadManager 下载广告的安装包；下载ID记下来，下载完成时 BroadcastUtil 据此安装
 */
public class JuliDownLoadManager {

	private static JuliDownLoadManager instance;
	private Context context;

	private JuliDownLoadManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static JuliDownLoadManager getInstance(Context context) {
		if (instance == null) {
			instance = new JuliDownLoadManager(context);
		}
		return instance;
	}

	public void download(String url) {
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		long id = downloadManager.enqueue(request);
		PreferenceUtils.setLoadData(id + "", url, context);
	}
}
