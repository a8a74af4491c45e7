/*
 * Empties the app's cache directories and stores the last home data in the "home_cache"
 * preferences. Each clear method passes a directory to deleteFilesOlderThan, which deletes every
 * entry below it depth first, whatever the file's age, and counts what it deleted.
 */
package com.veldania.priritor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.veldania.priritor.MainApplication;

import java.io.File;

/**
 *  缓存清理帮助类
 */
public final class CacheCleaner {

    /**
     * 缓存清理
     */
    public static void clearCache() {
    	Context context = MainApplication.getInstance();
    	deleteFilesOlderThan(context.getCacheDir(), System.currentTimeMillis());
        // getDir returns the app's private "cache" directory, which is a different location from
        // getCacheDir.
        File file = new File(context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        if (file.exists()) {
            deleteFilesOlderThan(file, System.currentTimeMillis());
        }
    }

    /**
     * 递归删除目录下的所有文件，返回删除的个数
     */
    private static int deleteFilesOlderThan(File dir, long numDays) {
        int numDeleted = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                // listFiles returns null for an I/O error; the resulting exception is caught and
                // the count gathered so far is returned.
                for (File child : dir.listFiles()) {

                    // Children go first because File.delete fails on a non-empty directory; a
                    // folder holding two files counts as three deletions.
                    if (child.isDirectory()) {
                        numDeleted += deleteFilesOlderThan(child, numDays);
                    }

                    if (child.delete()) {
                        numDeleted++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return numDeleted;
    }

	/**
	 * 删除下载缓存
	 */
	public static void clearDownloadCache() {
		Context context = MainApplication.getInstance();
		if (StorageUtils.getCacheDirectory(context,true).exists()) {
			deleteFilesOlderThan(StorageUtils.getCacheDirectory(context,true), System.currentTimeMillis());
		}

	}

	/**
	 * 删除图片缓存
	 */
	public static void clearImageCache() {
		Context context = MainApplication.getInstance();
		if (getImageCacheDir(context).exists()) {
			deleteFilesOlderThan(getImageCacheDir(context), System.currentTimeMillis());
		}

	}

	/**
	 * 获取图片缓存路径
	 */
	public static File getImageCacheDir(Context context) {
		// The path sits under the loader's cache directory, with external storage preferred.
		return new File(StorageUtils.getCacheDirectory(context, true).getAbsolutePath() + "/priritor/image");
	}

	/**
	 * 缓存上一次应用过的数据
	 */
	public static void putHomeCache(String key, String value) {
		Context context = MainApplication.getInstance();
		SharedPreferences share = context.getSharedPreferences("home_cache", Context.MODE_PRIVATE);
		// apply writes to disk asynchronously and does not report failure.
		share.edit().putString(key, value).apply();//Context.MODE_PRIVATE表示该preference只能拥有此应用访问
	}
}
