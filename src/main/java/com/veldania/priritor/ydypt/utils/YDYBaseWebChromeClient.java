package com.veldania.priritor.ydypt.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页里选文件上传：打开系统的文件选择（请求码 1），宿主把结果交给 onActivityResult，选中的文件
 * （取消时为 null）回给网页，每次选择只回一次
 */
public class YDYBaseWebChromeClient extends WebChromeClient {

	private final Activity activity;
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> uploadMessageAboveL;

	public YDYBaseWebChromeClient(Activity activity, ValueCallback<Uri> uploadMessage,
			ValueCallback<Uri[]> uploadMessageAboveL) {
		this.activity = activity;
		this.uploadMessage = uploadMessage;
		this.uploadMessageAboveL = uploadMessageAboveL;
	}

	// Android 5.0 以下
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		uploadMessage = uploadMsg;
		openChooser();
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		openFileChooser(uploadMsg, acceptType, null);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		openFileChooser(uploadMsg, null, null);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		uploadMessageAboveL = filePathCallback;
		openChooser();
		return true;
	}

	private void openChooser() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 1) {
			return;
		}
		Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && uploadMessageAboveL != null) {
			uploadMessageAboveL.onReceiveValue(result == null ? null : new Uri[] { result });
			uploadMessageAboveL = null;
		} else if (uploadMessage != null) {
			uploadMessage.onReceiveValue(result);
			uploadMessage = null;
		}
	}
}
