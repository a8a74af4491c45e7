package com.veldania.priritor.ent.ui.photoview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldania.priritor.ent.bitmap.BitmapLoader;

import java.util.List;

/** 大图浏览：一页一张图；显示某页、点图片时告诉 listener */
public class PhotoPagerAdapter extends PagerAdapter {

	public interface PhotoListener {
		void onPhotoShown(int position);

		void onPhotoTap(int position);
	}

	private final Context context;
	private final List<String> imageUrls;
	private final BitmapLoader imageLoader;
	private PhotoListener listener;
	private int shown = -1;

	public PhotoPagerAdapter(Context context, List<String> imageUrls, BitmapLoader imageLoader) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.imageLoader = imageLoader;
	}

	public void setListener(PhotoListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(context);
		imageLoader.loadImage(imageUrls.get(position), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPhotoTap(position);
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (position != shown && listener != null) {
			shown = position;
			listener.onPhotoShown(position);
		}
	}
}
