package com.veldania.priritor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 按最大边长加载图片：来源依次是文件路径、字节数组、Uri（相册等）
 */
public class BitmapLoader {

	/**
	 * @param maxSide 长边不超过它（按 2 的幂缩小）
	 * @param exact 为 true 时再缩放到长边正好为 maxSide
	 * @return 读不出时为 null
	 */
	public static Bitmap loadBitmap(String path, byte[] data, Context context, Uri uri, int maxSide, boolean exact) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, data, context, uri, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int side = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (side / (options.inSampleSize * 2) >= maxSide) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = decode(path, data, context, uri, options);
		if (bitmap == null || !exact) {
			return bitmap;
		}
		float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}

	private static Bitmap decode(String path, byte[] data, Context context, Uri uri, BitmapFactory.Options options) {
		if (path != null) {
			return BitmapFactory.decodeFile(path, options);
		}
		if (data != null) {
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		if (uri == null) {
			return null;
		}
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
