package tasks;

import com.veldania.priritor.module.SubGroupModel;
import com.veldania.priritor.net.JsonResponse;

import java.util.List;

import http.HttpRequest;
import http.RequestListener;
import http.RequestManager;
import network.BaseRequest;

/**
 * 订阅分组里的子分组，结果为 SubGroupResult（body）
 */
public class BaseGroupRequestTask extends BaseRequest {

	/** type 为分组的类型，groups 为子分组 */
	public static class SubGroupResult {

		private int type;
		private List<SubGroupModel> groups;

		public int getType() {
			return type;
		}

		public List<SubGroupModel> getGroups() {
			return groups;
		}
	}

	private BaseGroupRequestTask(int requestId, RequestListener listener) {
		super(requestId, listener);
		setUrl(baseUrl + "subscribe/sub.group.list.groovy");
	}

	@Override
	protected boolean needsLogin() {
		return true;
	}

	/**
	 * @param lastId 上一页最后一个子分组的 id，第一页为空串
	 */
	public static void getSubGroup(int requestId, RequestListener listener, String groupId, String lastId) {
		BaseGroupRequestTask request = new BaseGroupRequestTask(requestId, listener);
		request.addParam("groupId", groupId);
		request.addParam("lastId", lastId);
		RequestManager.getInstance().add(request);
	}

	@Override
	public Object parseResponse(HttpRequest request, String respString) throws Exception {
		JsonResponse response = (JsonResponse) super.parseResponse(request, respString);
		return defaultGson.fromJson(response.getBody(), SubGroupResult.class);
	}
}
