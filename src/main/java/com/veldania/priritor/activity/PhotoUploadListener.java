package com.veldania.priritor.activity;

import com.renren.api.connect.android.common.AbstractRequestListener;
import com.renren.api.connect.android.photos.PhotoUploadResponseBean;

/**
 * 人人网上传照片的回调(可能不在主线程): 结果交给页面的 handler, 成功为消息 1, 失败为消息 2
 */
public class PhotoUploadListener implements AbstractRequestListener<PhotoUploadResponseBean> {
	private final ShareRenrenActivity activity;

	public PhotoUploadListener(ShareRenrenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(PhotoUploadResponseBean result) {
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onFault(Throwable error) {
		activity.handler.sendEmptyMessage(2);
	}
}
