package requests;

import com.veldania.priritor.circle.model.NewPersonalCenterInfo;
import com.veldania.priritor.net.JsonResponse;

import http.HttpRequest;
import http.RequestListener;
import network.BaseRequest;

/**
 * 个人主页的资料，结果为 NewPersonalCenterInfo（body）
 */
public class PersonalCenterRequest extends BaseRequest {

	public PersonalCenterRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		setUrl(baseUrl + "user/person.center.groovy");
	}

	@Override
	protected boolean needsLogin() {
		return true;
	}

	/**
	 * @param imStatus 2 为从 IM 打开
	 * @param viewerUid 被看的用户
	 * @param from 入口
	 * @param commentId 从评论进入时的评论 id
	 */
	public void setParams(String srpId, int imStatus, long viewerUid, int from, long commentId) {
		addParam("srpId", srpId);
		addParam("imStatus", String.valueOf(imStatus));
		addParam("viewerUid", String.valueOf(viewerUid));
		addParam("from", String.valueOf(from));
		addParam("commentId", String.valueOf(commentId));
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		JsonResponse response = (JsonResponse) super.parseResponse(request, respString);
		return defaultGson.fromJson(response.getBody(), NewPersonalCenterInfo.class);
	}
}
