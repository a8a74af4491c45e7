package api;

import com.google.gson.Gson;
import com.veldania.priritor.module.mycircle.MyCircleListBean;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.Request;
import http.RequestListener;
import http.RequestManager;

/**
 * 我的圈子：已加入的圈子和推荐的圈子，结果为 MyCircleListBean（myInterestList、recommendInterestList）
 */
public class MyCircleListRequest extends Request {

	public MyCircleListRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "interest/my.interest.list.groovy");
	}

	public static void send(int requestId, RequestListener listener, String userId) {
		MyCircleListRequest request = new MyCircleListRequest(requestId, listener);
		request.addParams("userId", userId);
		request.addParams("token", UserManager.getInstance().getToken());
		RequestManager.getInstance().doRequest(request);
	}

	@Override
	public Object parse(Request request, String content) throws Exception {
		JsonResponse response = (JsonResponse) super.parse(request, content);
		return new Gson().fromJson(response.getBody(), MyCircleListBean.class);
	}
}
