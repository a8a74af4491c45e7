package com.veldania.priritor.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页里的下载交给系统(浏览器)处理
 */
public class WebDownloadListener implements DownloadListener {
	private final VerticalSearchActivity activity;

	public WebDownloadListener(VerticalSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
