package com.veldania.priritor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 腾讯微博发送结果: 关掉进度框, 提示 msg.obj 的文字
 */
public class ShareResultHandler extends Handler {
	private final ShareTencentWeiboActivity activity;

	public ShareResultHandler(ShareTencentWeiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (msg.obj != null) {
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
