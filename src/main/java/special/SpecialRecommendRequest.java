package special;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.SpecialDialogData;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.Request;
import http.RequestListener;

/**
 * 给当前用户推荐的专题，结果为 List&lt;SpecialDialogData&gt;（body 数组）
 */
public class SpecialRecommendRequest extends Request {

	public SpecialRecommendRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "special/recommend.groovy");
	}

	/** 带上当前用户的 token */
	public SpecialRecommendRequest prepare() {
		addParams("token", UserManager.getInstance().getToken());
		return this;
	}

	@Override
	public Object parse(Request request, String content) throws Exception {
		JsonResponse response = (JsonResponse) super.parse(request, content);
		return new Gson().fromJson(response.getBodyArray(), new TypeToken<java.util.List<SpecialDialogData>>() {
		}.getType());
	}
}
