package com.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.facebook.drawee.view.ZSImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * AQuery 式的图片加载：target(view) 选中控件，image(url, ...) 往选中的控件里加载（没选中控件时只下载进缓存），
 * getCachedImage(url) 取已缓存的图。下载和缓存交给 Universal Image Loader。
 */
public class ImageQuery {

	/** animId 取此值时淡入显示 */
	public static final int FADE_IN = -1;

	private final Context context;
	private ImageView view;

	public ImageQuery(Context context) {
		this.context = context;
	}

	public ImageQuery target(ImageView view) {
		this.view = view;
		return this;
	}

	public ImageQuery image(String url, boolean memCache, boolean fileCache) {
		return image(url, memCache, fileCache, 0, 0, null, 0);
	}

	/**
	 * targetWidth 不用（按控件大小解码）；fallbackId 为失败时的图片，preset 为加载中显示的图
	 */
	public ImageQuery image(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId,
			Bitmap preset, int animId) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(memCache)
				.cacheOnDisk(fileCache).showImageOnFail(fallbackId);
		if (preset != null) {
			builder.showImageOnLoading(new BitmapDrawable(context.getResources(), preset));
		}
		if (animId == FADE_IN) {
			builder.displayer(new FadeInBitmapDisplayer(300));
		}
		if (view != null) {
			ImageLoader.getInstance().displayImage(url, view, builder.build());
		} else {
			ImageLoader.getInstance().loadImage(url, builder.build(), null);
		}
		return this;
	}

	public Bitmap getCachedImage(String url) {
		return ZSImageUtils.getCachedBitmap(url);
	}
}
