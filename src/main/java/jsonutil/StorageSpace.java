package jsonutil;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * SD 卡空间：已使用、可用（按可读的大小格式化，如 1.2 GB）
 */
public final class StorageSpace {

	private StorageSpace() {
	}

	public static String getFree(Context context) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return Formatter.formatFileSize(context, (long) stat.getBlockSize() * stat.getAvailableBlocks());
	}

	public static String getUsed(Context context) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return Formatter.formatFileSize(context, (long) stat.getBlockSize() * (stat.getBlockCount() - stat.getAvailableBlocks()));
	}
}
