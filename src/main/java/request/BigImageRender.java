package request;

import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpResponse;

import http.HttpError;
import http.RequestListener;
import http.RequestManager;

/**
 * 模板页面信息（标题、页面 html、模板版本与 zip 地址），结果为 HttpResponse，body 为 TemplateWebInfo
 */
public final class BigImageRender extends BaseRequest {

	private BigImageRender(int id, RequestListener listener) {
		super(id, listener);
		setUrl(host + "template/page.info.groovy");
	}

	@Override
	public Object parse(http.Request request, String content) throws Exception {
		HttpResponse response = new HttpResponse(JsonParser.parseString(content).getAsJsonObject());
		if (response.getCode() != 200) {
			throw new HttpError(HttpError.TYPE_SERVER, response.getCode(), response, "status " + response.getCode());
		}
		return response;
	}

	public static void send(int id, RequestListener listener, String pageUrl) {
		BigImageRender request = new BigImageRender(id, listener);
		request.addParam("url", pageUrl);
		RequestManager.getInstance().add(request);
	}
}
