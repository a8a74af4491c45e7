package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

/**
 * ZSImageView 加载一张图时用的显示参数：hierarchy 是显示层次，roundAsCircle 为 true 时显示成圆形。
 */
public class ZSImageOptions {

	public GenericDraweeHierarchy hierarchy;
	boolean roundAsCircle;
	/** 圆角半径（像素），0 为直角 */
	int cornerRadius;

	/** 淡入 300 毫秒、拉伸铺满，加载中和失败时显示 res */
	public static ZSImageOptions create(Context context, int res) {
		Drawable drawable = context.getResources().getDrawable(res);
		ZSImageOptions options = new ZSImageOptions();
		options.hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).setFadeDuration(300)
				.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
				.setPlaceholderImage(drawable, ScalingUtils.ScaleType.FIT_XY)
				.setFailureImage(drawable, ScalingUtils.ScaleType.FIT_XY)
				.build();
		return options;
	}

	/** 同 create(context, res)，显示成圆形（头像） */
	public static ZSImageOptions createCircle(Context context, int res) {
		ZSImageOptions options = create(context, res);
		options.roundAsCircle = true;
		return options;
	}

	/** 同 create(context, res)，四角为 radius dp 的圆角 */
	public static ZSImageOptions createRounded(Context context, int res, float radius) {
		ZSImageOptions options = create(context, res);
		options.cornerRadius = (int) (radius * context.getResources().getDisplayMetrics().density + 0.5f);
		return options;
	}
}
