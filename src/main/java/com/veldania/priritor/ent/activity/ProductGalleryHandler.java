package com.veldania.priritor.ent.activity;

import android.os.Handler;
import android.os.Message;

/** 轮播图自动翻到下一页 */
class ProductGalleryHandler extends Handler {
	static final int NEXT = 1;
	static final long DELAY = 4000;

	private final ProductActivity activity;

	ProductGalleryHandler(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == NEXT && activity.imageCount > 1) {
			activity.galleryPager.setCurrentItem(activity.galleryPager.getCurrentItem() + 1);
		}
	}
}
