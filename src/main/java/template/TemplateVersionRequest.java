package template;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 云控模板的最新版本：body 中 version（模板版本）、url（模板包地址）、vc（应用版本），结果为 HttpResponse
 */
public class TemplateVersionRequest extends HttpRequest {

	public TemplateVersionRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "template/template.version.groovy");
	}

	public void setParams(String appKey) {
		addParams("appKey", appKey);
	}
}
