package com.veldania.priritor.im.util;

import com.veldania.priritor.R;

import imageloader.DisplayOptions;

/**
 * IM 及列表里统一使用的图片显示参数。
 */
public final class ImageOptions {

	/** 默认：内存和磁盘都缓存 */
	public static final DisplayOptions defaultOptions = new DisplayOptions.DisplayOptionsBuilder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	public static final DisplayOptions DEFAULT = defaultOptions;

	public static final DisplayOptions DEFAULT_OPTIONS = defaultOptions;

	/** 头像 */
	public static final DisplayOptions headOptions = withPlaceholder(R.drawable.default_head);

	/** 联系人头像 */
	public static final DisplayOptions avatar = headOptions;

	/** 群组头像 */
	public static final DisplayOptions groupImage = headOptions;

	/**
	 * 加载中、地址为空、加载失败都显示 resId 的参数
	 */
	public static DisplayOptions withPlaceholder(int resId) {
		return new DisplayOptions.DisplayOptionsBuilder().showImageOnLoading(resId)
				.showImageForEmptyUri(resId).showImageOnFail(resId)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static DisplayOptions forPlaceholder(int resId) {
		return withPlaceholder(resId);
	}
}
