package request;

import android.text.TextUtils;

/**
 * 缓存状态：0 有可用缓存，1 缓存内容无效，2 没有缓存
 */
public class CacheChecker {

	public int checkStatus(String cached) {
		if (TextUtils.isEmpty(cached)) {
			return 2;
		}
		return cached.trim().startsWith("{") ? 0 : 1;
	}
}
