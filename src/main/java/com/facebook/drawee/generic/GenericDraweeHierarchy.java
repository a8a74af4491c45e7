package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * 一张图的显示层次：淡入时长、缩放方式、占位图、失败图。由 GenericDraweeHierarchyBuilder 生成。
 */
public class GenericDraweeHierarchy {

	public final int fadeDuration;
	public final ScalingUtils.ScaleType scaleType;
	public final Drawable placeholder;
	public final Drawable failure;

	GenericDraweeHierarchy(int fadeDuration, ScalingUtils.ScaleType scaleType, Drawable placeholder, Drawable failure) {
		this.fadeDuration = fadeDuration;
		this.scaleType = scaleType;
		this.placeholder = placeholder;
		this.failure = failure;
	}
}
