package http;

import com.veldania.priritor.net.UrlConfig;

/**
 * 接口请求的基类：地址以 baseUrl 开头，参数用 addParams 添加
 */
public class BaseRequest extends Request {

	protected String baseUrl = UrlConfig.HOST;

	public BaseRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
	}

	public String getHost() {
		return baseUrl;
	}

	/** 为 true 时返回内容存入缓存，有缓存且不强制刷新时用缓存 */
	protected boolean isForceCache() {
		return false;
	}

	@Override
	public boolean isCached() {
		return isForceCache() || super.isCached();
	}
}
