package com.veldania.priritor.ent.activity;

import com.veldania.priritor.ent.ui.photoview.PhotoPagerAdapter;

/** 翻到某张图时更新“第几张/共几张”，点图片关闭浏览 */
class ProductImgsPhotoListener implements PhotoPagerAdapter.PhotoListener {
	private final ProductImgsActivity activity;

	ProductImgsPhotoListener(ProductImgsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhotoShown(int position) {
		activity.counterView.setText((position + 1) + "/" + activity.imageUrls.size());
	}

	@Override
	public void onPhotoTap(int position) {
		activity.finish();
	}
}
