package tabsetting;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 底栏与头部标签的设置，结果为 HttpResponse：body 中 isSpecial、index，
 * bottom 与 header 为数组，第 i 项（从 1 数）有 uuid 与 "tab" + i
 */
public class TabSettingRequest extends HttpRequest {

	public TabSettingRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "client/tab.setting.groovy");
	}

	public void setParams(String type) {
		addParams("type", type);
	}
}
