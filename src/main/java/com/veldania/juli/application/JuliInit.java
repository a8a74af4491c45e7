/*
 * Holds the SDK's global settings in static fields and starts the helpers the rest of the library
 * relies on. init must run first: it stores the context, app id, key and platform. It then
 * initialises RequestManager, ConnectUrl, the image loader and AppData, and reports an app-open
 * event. getJuliInstance throws until init has run. destoryApp reports the close event, and
 * createImage sets up a disk image cache from the stored context.
 */
package com.veldania.juli.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.veldania.juli.manager.ImageCacheManager;
import com.veldania.juli.manager.RequestManager;
import com.veldania.juli.request.ConnectUrl;
import com.veldania.juli.request.report.AppData;

public class JuliInit {

	private static JuliInit appInit;

	/**
	 * These statics are overwritten on every init call, so a second init replaces the earlier
	 * values for all readers.
	 */
	public static Context context; // 全局Context
	public static String appId; // 软件ID
	public static String secrect;
	public static int platform; // 来源
	/**
	 * 10 MB (1024 * 1024 * 10 = 10,485,760 bytes) disk cache used by createImage, separate from
	 * the image loader's 50 MB cache.
	 */
	private static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10;
	private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
	private static int DISK_IMAGECACHE_QUALITY = 100; // PNG is lossless so
														// quality is ignored but
														// must be provided

	private JuliInit(Context acontext, String aappId, String aappKey, int aplatform) {
		if (!TextUtils.isEmpty(aappId) && TextUtils.isEmpty(aappKey)) {
		}
		context = acontext;
		appId = aappId;
		secrect = aappKey;
		platform = aplatform;
	}

	public static JuliInit getJuliInstance() {
		if (appInit == null) {
			throw new IllegalStateException("JuliInit Not initialized");
		}
		return appInit;
	}

	/**
	 * 初始化JuliSDK
	 */
	public static void init(Context context, String appId, String appKey, int platform) {
		appInit = new JuliInit(context, appId, appKey,platform);
		RequestManager.init(context);
		ConnectUrl.init(context);
		initImageLoader(context);
		AppData.init(context);
		// Each init call reports one more open-app event.
		AppData.getInstance().setOpenAppData();
	}

	/**
	 * 初始化图片缓存
	 */
	public static void initImageLoader(Context context) {
		// Thread priority 3, one cached size per image in memory, MD5-named disk files, a 50 MB
		// disk cache (52,428,800 bytes) and last-in-first-out task order, so the newest requests
		// load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 关闭应用
	 */
	public static void destoryApp() {
		AppData.getInstance().setCloseAppData();
	}

	/**
	 * 初始化图片缓存方式
	 */
	public static void createImage() {
		// Needs init to have set context first, otherwise this call throws a NullPointerException;
		// the cache is rooted at the app's package code path.
		ImageCacheManager.getInstance().init(context, context.getPackageCodePath(), DISK_IMAGECACHE_SIZE, DISK_IMAGECACHE_COMPRESS_FORMAT,
				DISK_IMAGECACHE_QUALITY, ImageCacheManager.CacheType.DISK);
	}

}
