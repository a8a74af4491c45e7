package http;

/**
 * 服务器返回了错误状态的请求错误，getResponse() 为返回的内容（head 中有 status）
 */
public class HttpCacheError extends HttpError {

	public HttpCacheError(HttpError error) {
		super(error.getType(), error.getCode(), error.getResponse(), error.getMessage());
	}
}
