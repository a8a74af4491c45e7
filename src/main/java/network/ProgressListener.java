package network;

import http.HttpProgressListener;

/**
 * 下载进度回调（onProgress），可交给 RequestManager.download
 */
public interface ProgressListener extends HttpProgressListener {

	void onProgress(long total, long current);

	@Override
	default void onHttpProcess(long total, long current) {
		onProgress(total, current);
	}
}
