package circlerequest;

import com.google.gson.Gson;
import com.veldania.priritor.module.mycircle.AddCircleListBean;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpResponseListener;
import http.Request;
import http.RequestManager;

/**
 * 添加圈子页的圈子分类，结果为 AddCircleListBean（interestCategoryList）
 */
public class CircleRequest extends Request {

	public CircleRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "interest/category.list.groovy");
	}

	public static void send(int requestId, HttpResponseListener listener) {
		CircleRequest request = new CircleRequest(requestId, listener);
		request.addParams("token", UserManager.getInstance().getToken());
		RequestManager.getInstance().doRequest(request);
	}

	@Override
	public Object parse(Request request, String content) throws Exception {
		JsonResponse response = (JsonResponse) super.parse(request, content);
		return new Gson().fromJson(response.getBody(), AddCircleListBean.class);
	}
}
