package http;

/**
 * 请求失败的结果（Request.getErrorResult()）：服务器返回的状态码
 */
public interface ErrorResult {

	int getCode();
}
