package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 应用自己的图片控件：可按宽高比定高，按 ZSImageOptions 的参数加载网络图片，并可记下一个字符串（如图片地址、礼物 id）。
 */
public class ZSImageView extends SimpleDraweeView {

	private float aspectRatio;
	private String extra;

	public ZSImageView(Context context) {
		super(context);
	}

	public ZSImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZSImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 宽高比（宽/高），大于 0 时高度随宽度算出 */
	public void setAspectRatio(float ratio) {
		aspectRatio = ratio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (aspectRatio > 0) {
			setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / aspectRatio));
		}
	}

	public void setImageURI(String url) {
		setImageURI(url, null, null);
	}

	public void setImageURI(String url, ZSImageOptions options) {
		setImageURI(url, options, null);
	}

	public void setImageURI(Uri uri, ZSImageOptions options) {
		setImageURI(uri.toString(), options, null);
	}

	public void setImageURI(String url, ZSImageOptions options, ImageLoadingListener listener) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
		if (options != null && options.hierarchy != null) {
			GenericDraweeHierarchy hierarchy = options.hierarchy;
			if (hierarchy.scaleType != null) {
				setScaleType(hierarchy.scaleType.imageViewType);
			}
			builder.showImageOnLoading(hierarchy.placeholder).showImageForEmptyUri(hierarchy.placeholder)
					.showImageOnFail(hierarchy.failure);
			if (options.roundAsCircle) {
				builder.displayer(new CircleBitmapDisplayer());
			} else if (options.cornerRadius > 0) {
				builder.displayer(new RoundedBitmapDisplayer(options.cornerRadius));
			} else if (hierarchy.fadeDuration > 0) {
				builder.displayer(new FadeInBitmapDisplayer(hierarchy.fadeDuration));
			}
		}
		ImageLoader.getInstance().displayImage(url, this, builder.build(), listener);
	}

	/** 记下一个字符串 */
	public void setExtra(String value) {
		extra = value;
	}

	public String getExtra() {
		return extra;
	}
}
