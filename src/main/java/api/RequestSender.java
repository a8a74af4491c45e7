package api;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;
import http.Request;
import http.RequestListener;
import http.HttpRequestManager;

/**
 * 发送几个不需要单独请求类的接口
 */
public final class RequestSender {

	private RequestSender() {
	}

	/** 资讯页头部（图标、背景、关键词、订阅数、文章数），结果为 JsonResponse */
	public static void requestHeadInfo(int requestId, RequestListener listener, String srpId, String keyword) {
		Request request = new Request(requestId, listener);
		request.setUrl(UrlConfig.HOST + "webdata/information.head.groovy");
		request.addParams("srpId", srpId);
		request.addParams("keyword", keyword);
		HttpRequestManager.getInstance().doRequest(request);
	}

	/** 搜索模块的配置，结果为 HttpResponse */
	public static void requestModuleProperty(int requestId, HttpResponseListener listener, String moduleUuid) {
		HttpRequest request = new HttpRequest(requestId, listener);
		request.setUrl(UrlConfig.HOST + "module/search.property.groovy");
		request.addParams("moduleUuid", moduleUuid);
		HttpRequestManager.getInstance().doRequest(request);
	}

	public static void getSearchModuleProperty(int requestId, HttpResponseListener listener, String moduleUuid) {
		requestModuleProperty(requestId, listener, moduleUuid);
	}
}
