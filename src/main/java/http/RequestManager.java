package http;

import android.content.Context;
import android.os.Environment;

import com.veldania.priritor.utils.PreferenceHelper;

/**
 * 发送 Request（回调给 RequestListener），由 HttpRequestManager 执行
 */
public class RequestManager {

	private static final RequestManager instance = new RequestManager();

	public static RequestManager getInstance() {
		return instance;
	}

	public static RequestManager init() {
		return instance;
	}

	public void add(HttpRequest request) {
		HttpRequestManager.getInstance().doRequest(request);
	}

	public void addRequest(HttpRequest request) {
		add(request);
	}

	public void doRequest(HttpRequest request) {
		add(request);
	}

	public void sendRequest(HttpRequest request) {
		add(request);
	}

	public void submit(HttpRequest request) {
		add(request);
	}

	public void enqueue(HttpRequest request) {
		add(request);
	}

	public void execute(HttpRequest request) {
		add(request);
	}

	/** 1：有缓存，0：没有 */
	public int getCacheStatus(String cacheKey) {
		return HttpRequestManager.getInstance().getCacheState(cacheKey);
	}

	/**
	 * 把 url 下载到 dir 目录，成功时 request.getResult() 为文件路径
	 */
	public void download(int requestId, String dir, String url, HttpProgressListener progress,
			RequestListener listener) {
		Request request = new Request(requestId, listener);
		request.setUrl(url);
		HttpRequestManager.getInstance().download(request, dir, progress);
	}

	public boolean isDownloading(String url) {
		return HttpRequestManager.getInstance().isDownloading(url);
	}

	public static boolean isNetworkAvailable(Context context) {
		return HttpRequestManager.getInstance().isNetworkAvailable(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isAllowed(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isWifiConnected(Context context) {
		return HttpRequestManager.getInstance().isWifi(context);
	}

	/** 能否缓存下载的文件：外部存储可用时 */
	public static boolean isCacheEnabled(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 是否加载图片：设置了只在 wifi 下加载图片且不在 wifi 下时不加载 */
	public static boolean loadImageSetting(Context context) {
		return !PreferenceHelper.getInstance().isNoPicMode(context);
	}
}
