package com.facebook.drawee.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 图片缓存与 GIF 的小工具。
 */
public final class ZSImageUtils {

	/**
	 * 已缓存的图片：先找内存，再找磁盘；都没有返回 null（不下载）
	 */
	public static Bitmap getCachedBitmap(String url) {
		ImageLoader loader = ImageLoader.getInstance();
		List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(url, loader.getMemoryCache());
		if (!bitmaps.isEmpty()) {
			return bitmaps.get(0);
		}
		File file = DiskCacheUtils.findInCache(url, loader.getDiskCache());
		return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * 在 view 里播放本地的 GIF 文件
	 */
	public static void playGif(ZSImageView view, String path) {
		try {
			Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(path)));
			view.setImageDrawable(drawable);
			if (drawable instanceof Animatable) {
				((Animatable) drawable).start();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
