package request;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import java.util.Map;

import http.Request;
import http.RequestListener;

/**
 * 接口请求的基类：地址以 host 开头，参数用 addParam 添加。
 * getRequestType()（或 getMethod()）为 1 时以 POST 发送；isLoginRequired() 为 true 时带上当前用户的 token
 */
public class BaseRequest extends Request {

	protected String host = UrlConfig.HOST;
	protected String baseUrl = UrlConfig.HOST;

	public BaseRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
	}

	public String getApiHost() {
		return UrlConfig.HOST;
	}

	/** 0 GET，1 POST */
	@Override
	public int getRequestType() {
		return GET;
	}

	@Override
	public int getMethod() {
		return getRequestType();
	}

	public boolean isLoginRequired() {
		return false;
	}

	/** 是否上报统计 */
	public boolean isReportEnabled() {
		return false;
	}

	/** 为 true 时不读缓存 */
	public boolean isForce() {
		return false;
	}

	@Override
	public boolean isForceRefresh() {
		return isForce() || super.isForceRefresh();
	}

	public boolean isRefreshed() {
		return false;
	}

	/** 队列不分优先级（请求都立即发出），refresh 为 true 时不读缓存 */
	public void setPriority(int priority, boolean refresh) {
		setForceRefresh(refresh);
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		if (isLoginRequired() && !params.containsKey("token")) {
			addParam("token", UserManager.getInstance().getToken());
		}
		return params;
	}
}
