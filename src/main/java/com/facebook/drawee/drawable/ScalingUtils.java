package com.facebook.drawee.drawable;

import android.widget.ImageView;

/**
 * 图片的缩放方式。
 */
public class ScalingUtils {

	public enum ScaleType {
		FIT_XY(ImageView.ScaleType.FIT_XY);

		public final ImageView.ScaleType imageViewType;

		ScaleType(ImageView.ScaleType imageViewType) {
			this.imageViewType = imageViewType;
		}
	}
}
