package util;

import android.os.Environment;

/**
 * 存储目录
 */
public final class StoragePaths {

	/** 外部存储根目录，以 / 结尾 */
	public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

	private StoragePaths() {
	}
}
