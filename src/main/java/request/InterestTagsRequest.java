package request;

import com.veldania.priritor.utils.UserManager;

import http.RequestListener;
import http.RequestManager;

/**
 * 圈子的帖子标签，结果为 JsonResponse，body 为标签数组（InterestTag）
 */
public final class InterestTagsRequest extends BaseRequest {

	private InterestTagsRequest(int id, RequestListener listener) {
		super(id, listener);
		setUrl(host + "interest/interest.tags.groovy");
	}

	public static void send(int id, RequestListener listener, String srpId) {
		InterestTagsRequest request = new InterestTagsRequest(id, listener);
		request.addParam("srpId", srpId);
		request.addParam("token", UserManager.getInstance().getToken());
		RequestManager.getInstance().add(request);
	}
}
