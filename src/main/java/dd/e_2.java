package dd;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 下载缓存目录
 */
public final class e_2 {

	/**
	 * 应用的缓存目录: preferExternal 且外部存储可用时在外部存储上, 否则为内部缓存目录
	 */
	public static File a(Context context, boolean preferExternal) {
		return StorageUtils.getCacheDirectory(context, preferExternal);
	}
}
