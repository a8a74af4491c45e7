package com.veldania.priritor.ent.bitmap;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 商家页面的图片加载：下载、内存和磁盘缓存交给 Universal Image Loader。
 * imageSize 为显示尺寸（px），0 时按控件大小。
 */
public class BitmapLoader {
	private final Context context;
	private final int imageSize;
	private int loadingImage;
	private boolean exitTasksEarly = false;

	public BitmapLoader(Context context, int imageSize) {
		this.context = context;
		this.imageSize = imageSize;
	}

	/** 以 dirName 为磁盘缓存目录初始化缓存 */
	public void initCache(Context context, String dirName) {
		addImageCache(null, new ImageCacheConfig(context, dirName));
	}

	public void addImageCache(Context context, String dirName) {
		initCache(context, dirName);
	}

	public void addImageCache(FragmentManager fragmentManager, ImageCacheConfig config) {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			return;
		}
		int memSize = Math.round(config.memCacheSizePercent * Runtime.getRuntime().maxMemory());
		loader.init(new ImageLoaderConfiguration.Builder(config.context.getApplicationContext())
				.memoryCache(new LruMemoryCache(memSize))
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(config.context, config.cacheDir)))
				.build());
	}

	public void setLoadingImage(int resId) {
		this.loadingImage = resId;
	}

	public void loadImage(String url, ImageView imageView) {
		if (exitTasksEarly) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
				.showImageOnFail(loadingImage).cacheInMemory(true).cacheOnDisk(true).build();
		if (imageSize > 0) {
			ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options,
					new ImageSize(imageSize, imageSize), null, null);
		} else {
			ImageLoader.getInstance().displayImage(url, imageView, options);
		}
	}

	/** 滚动时暂停加载 */
	public void setPauseWork(boolean pause) {
		if (pause) {
			ImageLoader.getInstance().pause();
		} else {
			ImageLoader.getInstance().resume();
		}
	}

	/** 页面离开前台时不再发起新的加载 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		setPauseWork(false);
		if (exitTasksEarly) {
			ImageLoader.getInstance().stop();
		}
	}

	/** UIL 随写随存磁盘缓存，这里只清掉正在进行的任务 */
	public void flushCache() {
		ImageLoader.getInstance().stop();
	}

	public void closeCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}
}
