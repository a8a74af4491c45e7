package com.veldania.priritor.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veldania.priritor.R;

import cw.c_2;
import cw.d_2;

/**
 * 统一定义的图片显示Options.
 *
 */
public final class ImageOptions {

	/**
	 * 默认的头像Options
	 */
	public static c_2 defaultHeadOptions = new c_2.a_2()
			.c(R.drawable.default_head)
			.d(R.drawable.default_head)
			.b(R.drawable.default_head).b(true).d(true)
			.a(new RoundedBitmapDisplayer(10)).a(Bitmap.Config.RGB_565).a();

	/**
	 * 全局的imageLoader实例
	 */
	public static d_2 imageLoader = d_2.a();

	/**
	 * 默认的头像options.
	 */
	public static c_2 mineHeadOptions = new c_2.a_2()
			.c(R.drawable.mine_head_defaultimg)
			.d(R.drawable.mine_head_defaultimg)
			.b(R.drawable.mine_head_defaultimg).b(true)
			.a(Bitmap.Config.RGB_565).d(true)
			.a(new RoundedBitmapDisplayer(150)).a();

	/**
	 * 推荐列表项的默认图标options.
	 */
	public static c_2 recommendItemOptions = new c_2.a_2()
			.c(R.drawable.subrecommend_listitem_default_icon)
			.d(R.drawable.subrecommend_listitem_default_icon)
			.b(R.drawable.subrecommend_listitem_default_icon).b(true)
			.a(Bitmap.Config.RGB_565).d(true)
			.a(new RoundedBitmapDisplayer(150)).a();

	/**
	 * 默认的在没用图片是
	 */
	public static c_2 defaultBigOptions = new c_2.a_2()
			.c(R.drawable.default_big).d(R.drawable.default_big)
			.b(R.drawable.default_big).b(true).d(true)
			.a(Bitmap.Config.RGB_565).a();

	/**
	 * 用户回复的默认图片
	 */
	public static c_2 userReplyOptions = new c_2.a_2()
			.c(R.drawable.userreply_default)
			.d(R.drawable.userreply_default)
			.b(R.drawable.userreply_default).b(true).d(true)
			.a(Bitmap.Config.RGB_565).a();

	/**
	 * RGB565格式.某些情况下会对图片有影响
	 */
	public static c_2 rgb565Options = new c_2.a_2()
			.b(false).d(true).a(Bitmap.Config.RGB_565).a();


	/**
	 * 默认的Options
	 */
	public static c_2 plainOptions = new c_2.a_2()
			.b(false).d(true).a();

	/**
	 * 圈子Vcard的背景图
	 */
	public static c_2 circleTopBgOptions = new c_2.a_2()
			.c(R.drawable.circle_vcard_default_top_bg)
			.d(R.drawable.circle_vcard_default_top_bg)
			.a(Bitmap.Config.RGB_565).b(true).d(true).a();

	/**
	 * 圈子 logo
	 */
	public static c_2 options9 = new c_2.a_2()
			.c(R.drawable.circle_title_default_icon)
			.d(R.drawable.circle_title_default_icon)
			.b(R.drawable.circle_title_default_icon).b(true).d(true)
			.a(Bitmap.Config.RGB_565).a();

	/**
	 * The srp background is decoded as RGB_565, which uses 2 bytes per pixel instead of 4 for
	 * ARGB_8888 and drops transparency. A 1080x1920 image takes about 4 MB rather than 8 MB.
	 * Unlike the head and recommend options, no RoundedBitmapDisplayer is set here.
	 */
	public static c_2 srpBgOptions = new c_2.a_2()
			.c(R.drawable.srp_bg_img)
			.d(R.drawable.srp_bg_img)
			.a(Bitmap.Config.RGB_565)
			.b(true)
			.d(true)
			.a();

}
