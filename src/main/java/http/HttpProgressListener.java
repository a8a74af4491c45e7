package http;

/**
 * 下载进度回调
 */
public interface HttpProgressListener {

	/**
	 * @param total 文件总字节数
	 * @param current 已下载字节数
	 */
	void onHttpProcess(long total, long current);
}
