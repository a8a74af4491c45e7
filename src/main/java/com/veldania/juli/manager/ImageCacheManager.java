package com.veldania.juli.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Volley 图片缓存：存在磁盘（超出大小时删最旧的文件）或内存
 */
public class ImageCacheManager implements ImageLoader.ImageCache {

	public enum CacheType {
		DISK, MEMORY
	}

	private static ImageCacheManager mInstance;

	private CacheType mCacheType;
	private File mCacheDir;
	private int mCacheSize;
	private Bitmap.CompressFormat mCompressFormat;
	private int mQuality;
	private LruCache<String, Bitmap> mMemoryCache;

	public static ImageCacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new ImageCacheManager();
		}
		return mInstance;
	}

	public void init(Context context, String uniqueName, int cacheSize, Bitmap.CompressFormat compressFormat, int quality, CacheType type) {
		mCacheType = type;
		mCacheSize = cacheSize;
		mCompressFormat = compressFormat;
		mQuality = quality;
		if (type == CacheType.DISK) {
			mCacheDir = new File(context.getCacheDir(), uniqueName);
			mCacheDir.mkdirs();
		} else {
			mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};
		}
	}

	@Override
	public Bitmap getBitmap(String url) {
		if (mCacheType == CacheType.MEMORY) {
			return mMemoryCache.get(url);
		}
		File file = new File(mCacheDir, String.valueOf(url.hashCode()));
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		if (mCacheType == CacheType.MEMORY) {
			mMemoryCache.put(url, bitmap);
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(mCacheDir, String.valueOf(url.hashCode())));
			bitmap.compress(mCompressFormat, mQuality, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		trimDisk();
	}

	private void trimDisk() {
		File[] files = mCacheDir.listFiles();
		long size = 0;
		for (File file : files) {
			size += file.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; size > mCacheSize && i < files.length; i++) {
			size -= files[i].length();
			files[i].delete();
		}
	}
}
