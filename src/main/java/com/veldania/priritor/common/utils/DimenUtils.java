package com.veldania.priritor.common.utils;

import android.content.Context;

import com.veldania.priritor.utils.DensityUtils;

/**
 * dp 与 px 换算
 */
public final class DimenUtils {

	public static int dip2px(Context context, float dp) {
		return DensityUtils.dip2px(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return DensityUtils.dip2px(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return DensityUtils.dip2px(context, dp);
	}
}
