package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

/**
 * ZSImageView 加载一张图时用的显示参数：a 是显示层次，b 为 true 时显示成圆形。
 */
public class i_2 {

	public GenericDraweeHierarchy a;
	boolean b;
	/** 圆角半径（像素），0 为直角 */
	int c;

	/** 淡入 300 毫秒、拉伸铺满，加载中和失败时显示 res */
	public static i_2 a(Context context, int res) {
		Drawable drawable = context.getResources().getDrawable(res);
		i_2 options = new i_2();
		options.a = new GenericDraweeHierarchyBuilder(context.getResources()).a(300)
				.a(ScalingUtils.ScaleType.FIT_XY)
				.a(drawable, ScalingUtils.ScaleType.FIT_XY)
				.c(drawable, ScalingUtils.ScaleType.FIT_XY)
				.s();
		return options;
	}

	/** 同 a(context, res)，显示成圆形（头像） */
	public static i_2 c(Context context, int res) {
		i_2 options = a(context, res);
		options.b = true;
		return options;
	}

	/** 同 a(context, res)，四角为 radius dp 的圆角 */
	public static i_2 a(Context context, int res, float radius) {
		i_2 options = a(context, res);
		options.c = (int) (radius * context.getResources().getDisplayMetrics().density + 0.5f);
		return options;
	}
}
