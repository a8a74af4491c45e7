package com.veldania.priritor.utils;

import eu.d_2;
import imageloader.DisplayOptions;

/**
 * 图片加载器与默认显示参数
 */
public final class ImageHelper {

	public static final d_2 loader = d_2.a();
	public static final d_2 imageLoader = loader;
	public static final DisplayOptions defaultOptions = ImageUtils.options;
}
