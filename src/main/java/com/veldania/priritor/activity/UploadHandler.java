package com.veldania.priritor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldania.priritor.ui.ToastHelper;

/**
 * 人人网分享结果: 关掉上传进度框, 成功时提示并关闭页面, 失败时提示后留在页面可重发
 */
public class UploadHandler extends Handler {
	private final ShareRenrenActivity activity;

	public UploadHandler(ShareRenrenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (msg.what == 1) {
			ToastHelper.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			ToastHelper.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
}
