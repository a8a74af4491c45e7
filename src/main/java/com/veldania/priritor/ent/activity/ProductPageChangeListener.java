package com.veldania.priritor.ent.activity;

import android.support.v4.view.ViewPager;

/** 翻到首尾多出的一页时跳回对应的真实页，更新圆点，并排下一次自动翻页 */
class ProductPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final ProductActivity activity;

	ProductPageChangeListener(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			activity.galleryPager.setCurrentItem(activity.imageCount, false);
			return;
		}
		if (position == activity.imageCount + 1) {
			activity.galleryPager.setCurrentItem(1, false);
			return;
		}
		activity.setCurrentIndicator(activity.galleryAdapter.toImageIndex(position));
		activity.handler.removeMessages(ProductGalleryHandler.NEXT);
		activity.handler.sendEmptyMessageDelayed(ProductGalleryHandler.NEXT, ProductGalleryHandler.DELAY);
	}
}
