package http;

import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpResponse;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次网络请求：请求 id、地址、方法、参数，返回后的结果或错误，以及调用方挂上的附加值。
 * 由 HttpRequestManager 在后台线程发送与解析，回调在主线程交给监听器。
 */
public class HttpRequest {

	public static final int GET = 0;
	public static final int POST = 1;

	private final int requestId;
	private final HttpResponseListener listener;
	private String url;
	private int method = GET;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, Object> keyValues = new HashMap<String, Object>();
	private boolean forceRefresh;
	private boolean useCache;
	private Object response;
	private HttpError error;

	public HttpRequest(int requestId, HttpResponseListener listener) {
		this.requestId = requestId;
		this.listener = listener;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** GET 或 POST */
	public int getMethod() {
		return method;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public Map<String, String> getParams() {
		return params;
	}

	/** 空值按空串发送 */
	public void addParams(String key, String value) {
		params.put(key, value == null ? "" : value);
	}

	public void addParams(Map<String, String> map) {
		for (Map.Entry<String, String> e : map.entrySet()) {
			addParams(e.getKey(), e.getValue());
		}
	}

	public void addParam(String key, String value) {
		addParams(key, value);
	}

	// 调用方挂在请求上的附加值，回调时取回（不发给服务器）
	public void addKeyValue(String key, Object value) {
		keyValues.put(key, value);
	}

	public Object getKeyValue(String key) {
		return keyValues.get(key);
	}

	public void addKeyValueTag(String key, Object value) {
		addKeyValue(key, value);
	}

	public Object getKeyValueTag(String key) {
		return getKeyValue(key);
	}

	public Object getParam(String key) {
		return getKeyValue(key);
	}

	public int getRequestId() {
		return requestId;
	}

	public int getId() {
		return requestId;
	}

	public int getRequestCode() {
		return requestId;
	}

	public int getMethodId() {
		return requestId;
	}

	public int getRequestType() {
		return requestId;
	}

	public int getType() {
		return requestId;
	}

	public int getCode() {
		return requestId;
	}

	/** 解析后的结果，默认是 HttpResponse */
	public Object getResponse() {
		return response;
	}

	public Object getResult() {
		return response;
	}

	public Object getResponseData() {
		return response;
	}

	public void setResponse(Object response) {
		this.response = response;
	}

	public HttpError getError() {
		return error;
	}

	public HttpError getHttpError() {
		return error;
	}

	public HttpError getErrorInfo() {
		return error;
	}

	public Object getErrorResult() {
		return error;
	}

	public int getErrorCode() {
		return error == null ? 0 : error.getCode();
	}

	void setError(HttpError error) {
		this.error = error;
	}

	/** 为 true 时不读缓存，直接走网络 */
	public boolean isForceRefresh() {
		return forceRefresh;
	}

	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	/** 为 true 时返回内容存入缓存，且有缓存时先用缓存 */
	public boolean isCached() {
		return useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public String getCacheKey() {
		return getUrl() + params;
	}

	/**
	 * 在后台线程解析返回的字符串，结果成为 getResponse()
	 */
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		HttpResponse response = new HttpResponse(JsonParser.parseString(respString).getAsJsonObject());
		response.checkSuccess();
		return response;
	}

	// 以下在主线程调用，把结果交给监听器；子类交给各自的监听器
	protected void notifyStart() {
		if (listener != null) {
			listener.onHttpStart(this);
		}
	}

	protected void notifyResponse() {
		if (listener != null) {
			listener.onHttpResponse(this);
		}
	}

	protected void notifyError() {
		if (listener != null) {
			listener.onHttpError(this);
		}
	}
}
