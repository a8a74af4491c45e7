package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 按地址加载图片的 ImageView，图片由 Universal Image Loader 下载和缓存。
 */
public class SimpleDraweeView extends ImageView {

	public SimpleDraweeView(Context context) {
		super(context);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageURI(Uri uri) {
		ImageLoader.getInstance().displayImage(uri == null ? null : uri.toString(), this);
	}
}
