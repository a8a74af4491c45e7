package com.veldania.priritor.utils;

import android.widget.ImageView;

import imageloader.DisplayOptions;

/**
 * 图片显示的入口与常用显示参数
 */
public final class ImageLoader {

	public static final ImageLoader loader = new ImageLoader();

	public static final DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder().cacheInMemory(true)
			.cacheOnDisk(true).build();
	/** 背景图 */
	public static final DisplayOptions backgroundOptions = options;
	/** 圈子图标 */
	public static final DisplayOptions logoOptions = options;

	private ImageLoader() {
	}

	public void displayImage(String url, ImageView imageView, DisplayOptions displayOptions) {
		ImageUtils.loader.displayImage(url, imageView, displayOptions);
	}

	public void display(String url, ImageView imageView, DisplayOptions displayOptions) {
		displayImage(url, imageView, displayOptions);
	}
}
