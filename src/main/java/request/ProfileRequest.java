package request;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 修改个人资料（POST），结果为 HttpResponse；不改的项传 null，按空串发送
 */
public class ProfileRequest extends HttpRequest {

	public ProfileRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "user/profile.update.groovy");
		setMethod(POST);
	}

	public void setParams(String token, String image, String nickname, String signature, String sex) {
		addParams("token", token);
		addParams("image", image);
		addParams("nickname", nickname);
		addParams("signature", signature);
		addParams("sex", sex);
	}
}
