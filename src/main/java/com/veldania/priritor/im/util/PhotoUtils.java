package com.veldania.priritor.im.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.utils.PreferenceHelper;

import java.io.File;

import imageloader.DisplayOptions;

/**
 * 图片加载工具，交给 Universal Image Loader（MainApplication 启动时已初始化）。
 */
public final class PhotoUtils {

	/** 图片地址的类型 */
	public enum UriType {
		HTTP(""), DRAWABLE("drawable://");

		private final String prefix;

		UriType(String prefix) {
			this.prefix = prefix;
		}

		String wrap(String uri) {
			return prefix + uri;
		}
	}

	private static PhotoUtils instance;

	private final ImageCache imageCache = new ImageCache();

	public static synchronized PhotoUtils getInstance() {
		if (instance == null) {
			instance = new PhotoUtils();
		}
		return instance;
	}

	public static imageloader.ImageLoader getImageLoader() {
		return imageloader.ImageLoader.getInstance();
	}

	public static void displayImage(UriType type, String uri, ImageView imageView, DisplayOptions options) {
		getInstance().display(type.wrap(uri), imageView, options);
	}

	public static void displayImage(UriType type, String uri, ImageView imageView) {
		displayImage(type, uri, imageView, ImageOptions.defaultOptions);
	}

	public static void loadImage(UriType type, String uri, ImageView imageView, DisplayOptions options) {
		displayImage(type, uri, imageView, options);
	}

	public static void loadImage(UriType type, String uri, ImageView imageView) {
		displayImage(type, uri, imageView);
	}

	public static void display(UriType type, String uri, ImageView imageView, DisplayOptions options) {
		displayImage(type, uri, imageView, options);
	}

	public static void showImage(UriType type, String uri, ImageView imageView, DisplayOptions options) {
		displayImage(type, uri, imageView, options);
	}

	/**
	 * 网络变化时：无图模式（只在 WiFi 下加载图片而当前不在 WiFi）下不再从网络下载图片
	 */
	public static void onNetworkChanged() {
		ImageLoader.getInstance().denyNetworkDownloads(
				PreferenceHelper.getInstance().isNoPicMode(MainApplication.getInstance()));
	}

	public void display(String uri, ImageView imageView, DisplayOptions options) {
		imageloader.ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	public DiskCache getDiskCache() {
		return ImageLoader.getInstance().getDiskCache();
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	/** 磁盘上的图片缓存 */
	public final class ImageCache {

		public File getFile(String uri) {
			return getDiskCache().get(uri);
		}
	}
}
