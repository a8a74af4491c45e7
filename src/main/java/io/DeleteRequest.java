package io;

import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

/**
 * 删除自己的一条短视频动态，请求 id 16006。结果为 body 的 result 文字，"1" 为已删除
 */
public class DeleteRequest extends HttpRequest {

	private DeleteRequest(HttpResponseListener listener) {
		super(16006, listener);
		setUrl(UrlConfig.HOST_WRESTLE + "WebApi/deletedynamic");
		setMethod(POST);
	}

	public static void send(HttpResponseListener listener, String dynamicId) {
		DeleteRequest request = new DeleteRequest(listener);
		request.addParams("dynamic_id", dynamicId);
		request.addParams("token", UserManager.getInstance().getToken());
		HttpRequestManager.getInstance().doRequest(request);
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		return ((HttpResponse) super.parseResponse(request, respString)).getResult();
	}
}
