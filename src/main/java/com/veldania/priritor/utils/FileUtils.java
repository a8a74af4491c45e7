package com.veldania.priritor.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.veldania.priritor.R;

import java.io.File;

/**
 * 文件与图片存取
 */
public final class FileUtils {

	/** 无图时标题背景的几种颜色 */
	private static final int[] TITLE_COLORS = { R.color.title_bg_color_1, R.color.title_bg_color_2,
			R.color.title_bg_color_3, R.color.title_bg_color_4 };

	/** 应用在存储卡上的目录, 以 / 结尾; 没有存储卡时为 null */
	public static String getStorageDir() {
		if (!DeviceUtils.hasSdcard())
			return null;
		File dir = new File(Environment.getExternalStorageDirectory(), "priritor");
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	public static File getImageDir() {
		return ImageUtils.getImageDir();
	}

	/** 缩小解码, 按拍照方向转正 */
	public static Bitmap decodeImage(String path) {
		return ImageUtils.compressBitmap(path);
	}

	public static boolean saveImage(Bitmap bitmap, String path) {
		return ImageUtils.saveBitmap(bitmap, path);
	}

	public static boolean saveBitmap(Bitmap bitmap, String path) {
		return ImageUtils.saveBitmap(bitmap, path);
	}

	public static int getPictureDegree(String path) {
		return ImageUtils.readPictureDegree(path);
	}

	/** 按标题固定取一种背景色 */
	public static int getColorId(String title) {
		int hash = title == null ? 0 : title.hashCode();
		return TITLE_COLORS[(hash & 0x7fffffff) % TITLE_COLORS.length];
	}
}
