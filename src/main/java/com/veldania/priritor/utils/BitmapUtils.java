package com.veldania.priritor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.File;

/**
 * 位图的读取、缩放与保存
 */
public final class BitmapUtils {

	public static Bitmap decodeFile(String path) {
		return ImageUtils.decodeFile(path);
	}

	public static Bitmap decodeBitmap(String path, int maxPixels) {
		return ImageUtils.decodeBitmap(path, maxPixels);
	}

	public static Bitmap decodeSampledBitmap(String path, int maxPixels) {
		return ImageUtils.decodeBitmap(path, maxPixels);
	}

	/** 网络地址先取缓存再下载, 其它按本地文件读取 */
	public static Bitmap loadBitmap(String path) {
		return ImageUtils.loadBitmap(path);
	}

	public static Bitmap loadCachedBitmap(String url) {
		return ImageUtils.loadBitmap(url);
	}

	public static int readPictureDegree(String path) {
		return ImageUtils.readPictureDegree(path);
	}

	public static boolean saveBitmap(Bitmap bitmap, String path) {
		return ImageUtils.saveBitmap(bitmap, path);
	}

	public static File getImageCacheDir() {
		return ImageUtils.getImageDir();
	}

	/** 头图背景: 等比缩放到屏幕宽 */
	public static Bitmap transform(Bitmap bitmap, Context context) {
		return ImageUtils.makeBackground(bitmap, context);
	}

	public static Bitmap compress(Bitmap bitmap, Context context) {
		return ImageUtils.makeBackground(bitmap, context);
	}

	/** 按控件大小计算缩小解码的参数 */
	public static BitmapFactory.Options getBitmapOptions(String path, View target) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int width = Math.max(target.getWidth(), 1);
		int height = Math.max(target.getHeight(), 1);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return opts;
	}

	public static BitmapFactory.Options loadOptions(String path, View target) {
		return getBitmapOptions(path, target);
	}
}
