package splash;

import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import http.Request;
import http.RequestListener;
import network.BaseRequest;

/**
 * 开屏广告图的配置（同 webdata/splash.groovy），结果为 body 的 JsonObject，按 SplashAd 读
 */
public class SplashImageRequest extends BaseRequest {

	public SplashImageRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
	}

	/** 填好地址和参数，返回自己以便直接发送 */
	public SplashImageRequest build() {
		setUrl(baseUrl + "webdata/splash.groovy");
		addParam("token", UserManager.getInstance().getToken());
		return this;
	}

	@Override
	public Object parse(Request request, String content) throws Exception {
		return ((JsonResponse) super.parse(request, content)).getBody();
	}
}
