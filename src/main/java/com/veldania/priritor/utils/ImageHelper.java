package com.veldania.priritor.utils;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

/**
 * 图片加载器与默认显示参数
 */
public final class ImageHelper {

	public static final ImageLoader loader = ImageLoader.getInstance();
	public static final ImageLoader imageLoader = loader;
	public static final DisplayOptions defaultOptions = ImageUtils.options;
}
