package com.veldania.priritor.ent.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldania.priritor.ent.model.LoopImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品轮播图，首尾各多一页以便循环：第 0 页是最后一张，第 n+1 页是第一张，第 1 页起是第一张
 */
class ProductGalleryAdapter extends PagerAdapter {
	private final ProductActivity activity;
	private List<LoopImage> images = new ArrayList<LoopImage>();

	ProductGalleryAdapter(ProductActivity activity) {
		this.activity = activity;
	}

	void setImages(List<LoopImage> images) {
		this.images = images;
		notifyDataSetChanged();
	}

	/** 页号对应的图片序号 */
	int toImageIndex(int position) {
		int size = images.size();
		return (position - 1 + size) % size;
	}

	@Override
	public int getCount() {
		return images.isEmpty() ? 0 : images.size() + 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		activity.imageLoader.loadImage(images.get(toImageIndex(position)).getImage_url(), imageView);
		imageView.setOnClickListener(new ProductImageClickListener(activity, toImageIndex(position)));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
