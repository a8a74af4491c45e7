package circle;

import com.google.gson.Gson;
import com.veldania.priritor.module.mycircle.ChildCircleListBean;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpResponseListener;
import http.Request;
import http.RequestManager;

/**
 * 一个分类下的子圈子，结果为 ChildCircleListBean（interestList、hasMore）。
 * lastSortNum 为已有的最后一个圈子的 sortNum，首页为 "0"
 */
public class ChildListRequest extends Request {

	public ChildListRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "interest/category.child.list.groovy");
	}

	/** 发出分类 cateId 的第一页 */
	public static void send(int requestId, HttpResponseListener listener, String cateId) {
		ChildListRequest request = new ChildListRequest(requestId, listener);
		request.setParams(cateId, "0");
		RequestManager.getInstance().doRequest(request);
	}

	public void setParams(String cateId, String lastSortNum) {
		addParams("cateId", cateId);
		addParams("sortNum", lastSortNum);
		addParams("token", UserManager.getInstance().getToken());
	}

	@Override
	public Object parse(Request request, String content) throws Exception {
		JsonResponse response = (JsonResponse) super.parse(request, content);
		return new Gson().fromJson(response.getBody(), ChildCircleListBean.class);
	}
}
