package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * GenericDraweeHierarchy 的构建器：设淡入时长、缩放方式、占位图和失败图，build() 生成显示层次。
 * 占位图、失败图与实际图片共用一个 ImageView，所以它们各自的缩放方式不另外保存。
 */
public class GenericDraweeHierarchyBuilder {

	private int fadeDuration;
	private ScalingUtils.ScaleType scaleType;
	private Drawable placeholder;
	private Drawable failure;

	public GenericDraweeHierarchyBuilder(Resources resources) {
	}

	/** 淡入时长（毫秒） */
	public GenericDraweeHierarchyBuilder setFadeDuration(int duration) {
		fadeDuration = duration;
		return this;
	}

	/** 实际图片的缩放方式 */
	public GenericDraweeHierarchyBuilder setActualImageScaleType(ScalingUtils.ScaleType type) {
		scaleType = type;
		return this;
	}

	/** 占位图 */
	public GenericDraweeHierarchyBuilder setPlaceholderImage(Drawable drawable, ScalingUtils.ScaleType type) {
		placeholder = drawable;
		return this;
	}

	/** 失败图 */
	public GenericDraweeHierarchyBuilder setFailureImage(Drawable drawable, ScalingUtils.ScaleType type) {
		failure = drawable;
		return this;
	}

	public GenericDraweeHierarchy build() {
		return new GenericDraweeHierarchy(fadeDuration, scaleType, placeholder, failure);
	}
}
