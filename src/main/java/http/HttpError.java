package http;

import com.veldania.priritor.net.HttpResponse;

/**
 * 请求错误。type 0：服务器返回了错误状态（code 为 head 中的 status，response 为返回内容）；
 * type 1：网络或解析错误（code 为 http 状态码，连不上时为 -1）
 */
public class HttpError extends Exception implements ErrorResult {

	public static final int TYPE_SERVER = 0;
	public static final int TYPE_NETWORK = 1;

	private final int type;
	private final int code;
	private final HttpResponse response;

	public HttpError(int type, int code, HttpResponse response, String message) {
		super(message);
		this.type = type;
		this.code = code;
		this.response = response;
	}

	public int getType() {
		return type;
	}

	public int getErrorType() {
		return type;
	}

	public int getCode() {
		return code;
	}

	public int getErrorCode() {
		return code;
	}

	public HttpResponse getResponse() {
		return response;
	}

	public HttpResponse getJson() {
		return response;
	}

	public String getErrorMessage() {
		return response != null ? response.getMessage() : getMessage();
	}
}
