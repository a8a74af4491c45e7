package com.facebook.drawee.uil;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 把网页里的图片存进相册：在后台线程按地址取图，逐张写入系统图库。
 */
public class GallerySaver {

	private final Context context;

	public GallerySaver(Context context) {
		this.context = context.getApplicationContext();
	}

	public void saveImages(final String[] urls) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (String url : urls) {
					Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
					if (bitmap != null) {
						MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
								String.valueOf(System.currentTimeMillis()), null);
					}
				}
			}
		}).start();
	}
}
