package http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import homelist.HomeListRequest;

/**
 * 发送 HttpRequest：在后台线程连服务器、解析，回到主线程通知监听器。
 * 也做文件下载、网络状态判断，以及用户行为上报。
 */
public class HttpRequestManager {

	private static final HttpRequestManager instance = new HttpRequestManager();

	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final Handler handler = new Handler(Looper.getMainLooper());
	// 缓存：cacheKey -> 返回的原始字符串
	private final Map<String, String> cache = new ConcurrentHashMap<String, String>();
	private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());
	// 频道类型 -> 1：该类型的列表已请求过（专题页签据此不再自动刷新）
	private final Map<String, Integer> refreshFlags = new ConcurrentHashMap<String, Integer>();

	public static HttpRequestManager getInstance() {
		return instance;
	}

	public void doRequest(final HttpRequest request) {
		request.notifyStart();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String key = request.getCacheKey();
				String cached = request.isCached() && !request.isForceRefresh() ? cache.get(key) : null;
				try {
					String content = cached != null ? cached : fetch(request);
					Object result = request.parseResponse(request, content);
					if (request.isCached()) {
						cache.put(key, content);
					}
					request.setResponse(result);
					post(request, true);
				} catch (HttpError e) {
					if (e.getResponse() != null) {
						request.setResponse(e.getResponse());
					}
					request.setError(e);
					post(request, false);
				} catch (Exception e) {
					request.setError(new HttpError(HttpError.TYPE_NETWORK, -1, null, String.valueOf(e)));
					post(request, false);
				}
			}
		});
	}

	public void addRequest(HttpRequest request) {
		doRequest(request);
	}

	public void add(HttpRequest request) {
		doRequest(request);
	}

	public void sendRequest(HttpRequest request) {
		doRequest(request);
	}

	public void enqueue(HttpRequest request) {
		doRequest(request);
	}

	/** 1：有缓存，0：没有 */
	public int getCacheState(String cacheKey) {
		return cache.containsKey(cacheKey) ? 1 : 0;
	}

	/** 缓存的原始字符串，没有时为 null */
	public String getCache(String cacheKey) {
		return cache.get(cacheKey);
	}

	public void clearCache(String cacheKey) {
		cache.remove(cacheKey);
	}

	/**
	 * 首页模块的频道球列表，结果为 List&lt;HomeBallBean&gt;（body 中的 list）。
	 * 返回存入缓存；forceCache 为 true 时有缓存就用缓存，force 为 true 时不读缓存。
	 * 回调时 getParam("forceCache") 取回 forceCache
	 */
	public void requestHomeBall(final String moduleUuid, int requestId, final String token, final int type, boolean force,
			boolean forceCache, HttpResponseListener listener) {
		HttpRequest request = new HttpRequest(requestId, listener) {
			@Override
			public String getCacheKey() {
				return DeviceUtils.buildCacheKey(token, moduleUuid, type);
			}

			@Override
			public Object parseResponse(HttpRequest request, String respString) throws Exception {
				HttpResponse response = (HttpResponse) super.parseResponse(request, respString);
				return new Gson().fromJson(response.getBody().get("list"), new TypeToken<List<HomeBallBean>>() {
				}.getType());
			}
		};
		request.setUrl(UrlConfig.HOST + "module/homeball.list.groovy");
		request.addParams("moduleUuid", moduleUuid);
		request.addParams("token", token);
		request.addParams("type", String.valueOf(type));
		request.addKeyValue("forceCache", forceCache);
		request.setUseCache(true);
		request.setForceRefresh(force);
		doRequest(request);
	}

	/** 当前用户的"我的"页面数据，结果为 HttpResponse */
	public void requestMine(int requestId, String token, HttpResponseListener listener) {
		HttpRequest request = new HttpRequest(requestId, listener);
		request.setUrl(UrlConfig.HOST + "user/mine.groovy");
		request.addParams("token", token);
		doRequest(request);
	}

	/**
	 * 上报"不感兴趣"的条目，结果为 HttpResponse；回调时 getKeyValue("item") 取回条目
	 */
	public void reportUninterested(int requestId, String token, String url, String blogId, String interestId,
			String srpId, HttpResponseListener listener, SearchResultItem item, String hasPic, String hasPicture) {
		HttpRequest request = new HttpRequest(requestId, listener);
		request.setUrl(UrlConfig.HOST + "webdata/uninterested.groovy");
		request.addParams("token", token);
		request.addParams("url", url);
		request.addParams("blogId", blogId);
		request.addParams("interestId", interestId);
		request.addParams("srpId", srpId);
		request.addParams("hasPic", hasPic);
		request.addKeyValue("item", item);
		doRequest(request);
	}

	/** 启动页（闪屏）配置，结果为 HttpResponse */
	public void requestSplash(int requestId, HttpResponseListener listener) {
		HttpRequest request = new HttpRequest(requestId, listener);
		request.setUrl(UrlConfig.HOST + "webdata/splash.groovy");
		request.addParams("token", UserManager.getInstance().getToken());
		doRequest(request);
	}

	/**
	 * 要闻频道的新闻列表，结果同 HomeListRequest。回调时 getKeyValue("type")、getKeyValue("id") 取回频道
	 */
	public void requestMasterNews(int requestId, String category, long channelId, String lastId, boolean refresh,
			HttpResponseListener listener, String indexId) {
		HomeListRequest request = new HomeListRequest(requestId, listener);
		request.setUrl(UrlConfig.HOST + "webdata/masternews.list.groovy");
		request.setParams(category, null, null, lastId, indexId);
		request.addKeyValue("type", category);
		request.addKeyValue("id", channelId);
		request.setForceRefresh(refresh);
		doRequest(request);
	}

	/**
	 * 首页频道的新闻列表，结果同 HomeListRequest。回调时 getKeyValue("type")、getKeyValue("id") 取回频道
	 */
	public void requestHomeList(int requestId, String category, long channelId, String keyword, String srpId,
			String lastId, String indexId, boolean refresh, HttpResponseListener listener) {
		HomeListRequest request = new HomeListRequest(requestId, listener);
		request.setParams(category, keyword, srpId, lastId, indexId);
		request.addKeyValue("type", category);
		request.addKeyValue("id", channelId);
		request.setForceRefresh(refresh);
		refreshFlags.put(category, 1);
		doRequest(request);
	}

	/** 该类型的列表请求过为 1，否则为 0 */
	public int getRefreshFlag(String type) {
		Integer flag = refreshFlags.get(type);
		return flag != null ? flag : 0;
	}

	/**
	 * 把 url 下载到 dir 目录（文件名取 url 最后一段），成功时 request.getResponse() 为文件路径
	 */
	public void download(int requestId, String dir, String url, HttpProgressListener progress,
			HttpResponseListener listener) {
		HttpRequest request = new HttpRequest(requestId, listener);
		request.setUrl(url);
		download(request, dir, progress);
	}

	public boolean isDownloading(String url) {
		return downloading.contains(url);
	}

	void download(final HttpRequest request, final String dir, final HttpProgressListener progress) {
		final String url = request.getUrl();
		downloading.add(url);
		request.notifyStart();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
					file.getParentFile().mkdirs();
					HttpURLConnection conn = open(url);
					final long total = conn.getContentLengthLong();
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buf = new byte[8192];
						long done = 0;
						for (int n; (n = in.read(buf)) != -1;) {
							out.write(buf, 0, n);
							done += n;
							if (progress != null) {
								final long current = done;
								handler.post(new Runnable() {
									@Override
									public void run() {
										progress.onHttpProcess(total > 0 ? total : current, current);
									}
								});
							}
						}
					}
					request.setResponse(file.getAbsolutePath());
					post(request, true);
				} catch (IOException e) {
					request.setError(new HttpError(HttpError.TYPE_NETWORK, -1, null, String.valueOf(e)));
					post(request, false);
				} finally {
					downloading.remove(url);
				}
			}
		});
	}

	/** 网络状态是整台设备的：经应用读取（页面还没附着时传进的 context 为 null） */
	public boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) com.veldania.priritor.MainApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isWifi(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 上报用户行为（积分）：2 评论，3 订阅，5 分享，7 收藏，8 阅读，16 退订，19 顶
	 */
	public void onEvent(String type) {
		HttpRequest request = new HttpRequest(0, null);
		request.setUrl(UrlConfig.HOST + "user/event.groovy");
		request.addParams("token", UserManager.getInstance().getToken());
		request.addParams("type", type);
		doRequest(request);
	}

	public void updateTip(String type) {
		onEvent(type);
	}

	public void updateSubscribe(String type) {
		onEvent(type);
	}

	public void notifyChange(String type) {
		onEvent(type);
	}

	private void post(final HttpRequest request, final boolean success) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					request.notifyResponse();
				} else {
					request.notifyError();
				}
			}
		});
	}

	/** GET 把参数拼在地址后，POST 以表单发送；http 状态不是 200 时抛出 HttpError */
	private String fetch(HttpRequest request) throws IOException, HttpError {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> e : request.getParams().entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		String url = request.getUrl();
		boolean post = request.getMethod() == HttpRequest.POST;
		if (!post && query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : url.endsWith("?") ? "" : "&") + query;
		}
		HttpURLConnection conn = open(url);
		if (post) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(query.toString().getBytes("UTF-8"));
			out.close();
		}
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new HttpError(HttpError.TYPE_NETWORK, code, null, "http " + code);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	/** 地址里的中文等按 UTF-8 转成 %XX 再连（Android 的连接会这样做，JVM 的不会） */
	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
		} catch (URISyntaxException e) {
			conn = (HttpURLConnection) new URL(url).openConnection();
		}
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		return conn;
	}
}
