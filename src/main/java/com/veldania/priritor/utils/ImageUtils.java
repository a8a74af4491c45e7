package com.veldania.priritor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.veldania.priritor.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

/**
 * 图片的读取、缩放、旋转、保存
 */
public final class ImageUtils {

	/** 上传前图片的最大边长 */
	private static final int UPLOAD_MAX_SIDE = 800;
	/** 新加图片压缩后的最大像素数 */
	private static final int COMPRESS_MAX_PIXELS = 1280 * 1280;

	/** 图片加载 */
	public static final ImageLoader loader = ImageLoader.getInstance();
	public static final DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder().cacheInMemory(true)
			.cacheOnDisk(true).build();

	/** 图片缓存目录, 优先用外部存储 */
	public static File getImageDir() {
		Context context = MainApplication.getInstance();
		File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		File dir = new File(root, "images");
		dir.mkdirs();
		return dir;
	}

	public static File getCacheDir() {
		return getImageDir();
	}

	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap getBitmapFromPath(String path) {
		return decodeFile(path);
	}

	/** 按比例缩小解码, 使宽 x 高不超过 maxPixels */
	public static Bitmap decodeBitmap(String path, int maxPixels) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while ((long) (opts.outWidth / sample) * (opts.outHeight / sample) > maxPixels) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** 新加的本地图片: 缩小并按拍照方向转正 */
	public static Bitmap compressBitmap(String path) {
		Bitmap bitmap = decodeBitmap(path, COMPRESS_MAX_PIXELS);
		int degree = readPictureDegree(path);
		if (bitmap == null || degree == 0)
			return bitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 网络图片先取缓存再下载, 其它按本地文件读取 */
	public static Bitmap loadBitmap(String path) {
		if (path == null)
			return null;
		if (!path.startsWith("http"))
			return decodeFile(path);
		File cached = loader.getDiskCache() == null ? null : loader.getDiskCache().get(path);
		if (cached != null && cached.exists())
			return decodeFile(cached.getAbsolutePath());
		return downloadBitmap(path);
	}

	public static Bitmap loadBitmapFromPath(String path) {
		return loadBitmap(path);
	}

	/** 下载图片, 失败返回 null. 不能在主线程调用 */
	public static Bitmap downloadBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** 照片的拍摄方向(度) */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** 存成 jpg */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	/** 等比缩小到最大边不超过 maxSide, 本来就小的原样返回 */
	private static Bitmap limitSize(Bitmap bitmap, int maxSide) {
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= maxSide)
			return bitmap;
		float scale = (float) maxSide / side;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}

	/** 上传前缩小 */
	public static Bitmap resizeBitmap(Bitmap bitmap) {
		return limitSize(bitmap, UPLOAD_MAX_SIDE);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap) {
		return limitSize(bitmap, UPLOAD_MAX_SIDE);
	}

	/** 头图背景: 等比缩放到屏幕宽 */
	public static Bitmap makeBackground(Bitmap bitmap, Context context) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, Math.max(height, 1), true);
	}

	// 相册、拍照返回的 uri 转路径
	public static String getPath(Context context, Uri uri) {
		return DeviceUtils.getPathFromUri(uri, context);
	}

	public static String getPathLegacy(Context context, Uri uri) {
		return DeviceUtils.getPathFromUri(uri, context);
	}

	public static String getImagePath(Context context, Uri uri) {
		return DeviceUtils.getPathFromUri(uri, context);
	}

	public static String getImagePathKitKat(Context context, Uri uri) {
		return DeviceUtils.getPathFromUri(uri, context);
	}
}
