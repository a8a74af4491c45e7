package com.veldania.priritor.live.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊：先缩小再做横竖两遍均值模糊，用作直播间的背景
 */
public class ImageBlurUtils {

	private static final int SCALE = 4;

	/**
	 * @param radius 缩小后的模糊半径（像素）
	 */
	public static Bitmap blur(Context context, Bitmap source, float radius) {
		int width = Math.max(1, source.getWidth() / SCALE);
		int height = Math.max(1, source.getHeight() / SCALE);
		Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int r = Math.max(1, (int) radius);
		pixels = boxBlur(pixels, width, height, r, true);
		pixels = boxBlur(pixels, width, height, r, false);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	/** 一个方向上取前后 r 个像素的平均 */
	private static int[] boxBlur(int[] in, int width, int height, int r, boolean horizontal) {
		int[] out = new int[in.length];
		int lines = horizontal ? height : width;
		int length = horizontal ? width : height;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, red = 0, green = 0, blue = 0, count = 0;
				for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
					int p = in[horizontal ? line * width + k : k * width + line];
					a += p >>> 24;
					red += (p >> 16) & 0xff;
					green += (p >> 8) & 0xff;
					blue += p & 0xff;
					count++;
				}
				out[horizontal ? line * width + i : i * width + line] =
						(a / count) << 24 | (red / count) << 16 | (green / count) << 8 | blue / count;
			}
		}
		return out;
	}
}
