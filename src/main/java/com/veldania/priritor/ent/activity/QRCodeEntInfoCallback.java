package com.veldania.priritor.ent.activity;

import android.text.TextUtils;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.api.callback.EntityCallback;
import com.veldania.priritor.ent.bitmap.BitmapLoader;
import com.veldania.priritor.ent.model.EntInfo;

import java.util.List;

/** 商家信息返回后，把商家 logo 放到二维码页的 logo 上；没有 logo 或失败时不变 */
class QRCodeEntInfoCallback extends EntityCallback<EntInfo> {
	private final QRCodeActivity activity;

	QRCodeEntInfoCallback(QRCodeActivity activity, Class<EntInfo> type) {
		super(type);
		this.activity = activity;
	}

	@Override
	public void onSuccess(EntInfo info) {
		if (info == null || TextUtils.isEmpty(info.getLogo())) {
			return;
		}
		if (activity.imageLoader == null) {
			activity.imageLoader = new BitmapLoader(activity, activity.logoView.getWidth());
			activity.imageLoader.initCache(activity, "entimg");
			activity.imageLoader.setLoadingImage(R.drawable.default_entlogo);
		}
		activity.imageLoader.loadImage(info.getLogo(), activity.logoView);
	}

	@Override
	public void onSuccess(List<EntInfo> list) {
		if (!list.isEmpty()) {
			onSuccess(list.get(0));
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
	}
}
