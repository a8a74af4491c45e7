package com.veldania.priritor.ent.activity;

import android.view.MotionEvent;
import android.view.View;

/** 手指按住轮播图时停止自动翻页，松开后重新计时 */
class ProductGalleryTouchListener implements View.OnTouchListener {
	private final ProductActivity activity;

	ProductGalleryTouchListener(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.handler.removeMessages(ProductGalleryHandler.NEXT);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.handler.sendEmptyMessageDelayed(ProductGalleryHandler.NEXT, ProductGalleryHandler.DELAY);
			break;
		}
		return false;
	}
}
