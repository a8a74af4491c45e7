package com.veldania.priritor.live.net;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 直播接口请求，由 live.engine.RequestSender 以 POST 发送；返回解析为 BaseResponse，回到主线程交给 ResponseListener
 */
public class LiveRequest implements Serializable {

	protected transient Gson gson = new Gson();
	/** 把参数对象转成 json 字符串用 */
	protected transient Gson requestGson = new Gson();

	private final int requestId;
	private final transient ResponseListener listener;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private BaseResponse response;

	public LiveRequest(int requestId, ResponseListener listener) {
		this.requestId = requestId;
		this.listener = listener;
	}

	public String getUrl() {
		return null;
	}

	public Map<String, String> getParams() {
		return params;
	}

	/** 空值按空串发送 */
	public void addParams(String key, String value) {
		params.put(key, value == null ? "" : value);
	}

	public void addParam(String key, String value) {
		addParams(key, value);
	}

	public int getRequestId() {
		return requestId;
	}

	public int getId() {
		return requestId;
	}

	public int getRequestType() {
		return requestId;
	}

	public int getPullType() {
		return requestId;
	}

	public BaseResponse getResponse() {
		return response;
	}

	public BaseResponse getResult() {
		return response;
	}

	/**
	 * 在后台线程解析返回的字符串；status 不是 200 时抛出 ResponseException
	 */
	public BaseResponse parseResponse(String content) throws Exception {
		return parse(content);
	}

	public BaseResponse parse(String content) throws Exception {
		BaseResponse response = new BaseResponse(JsonParser.parseString(content).getAsJsonObject());
		if (response.getHeadStatus() != 200) {
			throw new ResponseException(response);
		}
		return response;
	}

	/** 主线程：请求成功 */
	public void onSuccess(BaseResponse response) {
		this.response = response;
		if (listener != null) {
			listener.onRequestSucceeded(this);
		}
	}

	/** 主线程：请求失败，response 为服务器的返回（可能为 null） */
	public void onFailure(BaseResponse response) {
		this.response = response;
		if (listener != null) {
			listener.onRequestFailed(this);
		}
	}
}
