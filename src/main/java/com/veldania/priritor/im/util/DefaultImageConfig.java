package com.veldania.priritor.im.util;

import imageloader.DisplayOptions;

/**
 * 默认的图片显示参数（与 ImageOptions.defaultOptions 相同）。
 */
public final class DefaultImageConfig {

	public static final DisplayOptions defaultOptions = ImageOptions.defaultOptions;

	public static final DisplayOptions OPTIONS = ImageOptions.defaultOptions;
}
