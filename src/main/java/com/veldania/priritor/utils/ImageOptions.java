package com.veldania.priritor.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veldania.priritor.R;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

/**
 * 统一定义的图片显示Options.
 *
 */
public final class ImageOptions {

	/**
	 * 默认的头像Options
	 */
	public static DisplayOptions defaultHeadOptions = new DisplayOptions.DisplayOptionsBuilder()
			.showImageForEmptyUri(R.drawable.default_head)
			.showImageOnFail(R.drawable.default_head)
			.showImageOnLoading(R.drawable.default_head).cacheInMemory(true).cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(10)).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * 全局的imageLoader实例
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 默认的头像options.
	 */
	public static DisplayOptions mineHeadOptions = new DisplayOptions.DisplayOptionsBuilder()
			.showImageForEmptyUri(R.drawable.mine_head_defaultimg)
			.showImageOnFail(R.drawable.mine_head_defaultimg)
			.showImageOnLoading(R.drawable.mine_head_defaultimg).cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(150)).build();

	/**
	 * 推荐列表项的默认图标options.
	 */
	public static DisplayOptions recommendItemOptions = new DisplayOptions.DisplayOptionsBuilder()
			.showImageForEmptyUri(R.drawable.subrecommend_listitem_default_icon)
			.showImageOnFail(R.drawable.subrecommend_listitem_default_icon)
			.showImageOnLoading(R.drawable.subrecommend_listitem_default_icon).cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(150)).build();

	/**
	 * 默认的在没用图片是
	 */
	public static DisplayOptions defaultBigOptions = new DisplayOptions.DisplayOptionsBuilder()
			.showImageForEmptyUri(R.drawable.default_big).showImageOnFail(R.drawable.default_big)
			.showImageOnLoading(R.drawable.default_big).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * 用户回复的默认图片
	 */
	public static DisplayOptions userReplyOptions = new DisplayOptions.DisplayOptionsBuilder()
			.showImageForEmptyUri(R.drawable.userreply_default)
			.showImageOnFail(R.drawable.userreply_default)
			.showImageOnLoading(R.drawable.userreply_default).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * RGB565格式.某些情况下会对图片有影响
	 */
	public static DisplayOptions rgb565Options = new DisplayOptions.DisplayOptionsBuilder()
			.cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();


	/**
	 * 默认的Options
	 */
	public static DisplayOptions plainOptions = new DisplayOptions.DisplayOptionsBuilder()
			.cacheInMemory(false).cacheOnDisk(true).build();

	/**
	 * 圈子Vcard的背景图
	 */
	public static DisplayOptions circleTopBgOptions = new DisplayOptions.DisplayOptionsBuilder()
			.showImageForEmptyUri(R.drawable.circle_vcard_default_top_bg)
			.showImageOnFail(R.drawable.circle_vcard_default_top_bg)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * 圈子 logo
	 */
	public static DisplayOptions options9 = new DisplayOptions.DisplayOptionsBuilder()
			.showImageForEmptyUri(R.drawable.circle_title_default_icon)
			.showImageOnFail(R.drawable.circle_title_default_icon)
			.showImageOnLoading(R.drawable.circle_title_default_icon).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * The srp background is decoded as RGB_565, which uses 2 bytes per pixel instead of 4 for
	 * ARGB_8888 and drops transparency. A 1080x1920 image takes about 4 MB rather than 8 MB.
	 * Unlike the head and recommend options, no RoundedBitmapDisplayer is set here.
	 */
	public static DisplayOptions srpBgOptions = new DisplayOptions.DisplayOptionsBuilder()
			.showImageForEmptyUri(R.drawable.srp_bg_img)
			.showImageOnFail(R.drawable.srp_bg_img)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

}
