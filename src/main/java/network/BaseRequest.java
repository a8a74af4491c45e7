package network;

import com.google.gson.Gson;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import java.util.Map;

import http.Request;
import http.RequestListener;

/**
 * 接口请求的基类：地址以 baseUrl（getHost()）开头，参数用 addParam 添加；
 * needsLogin() 为 true 时带上当前用户的 token
 */
public class BaseRequest extends Request {

	protected String baseUrl = UrlConfig.HOST;
	protected final Gson defaultGson = new Gson();

	public BaseRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
	}

	public String getHost() {
		return baseUrl;
	}

	protected boolean needsLogin() {
		return false;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = super.getParams();
		if (needsLogin() && !params.containsKey("token")) {
			addParam("token", UserManager.getInstance().getToken());
		}
		return params;
	}
}
