package channel;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpResponseListener;
import http.Request;

/**
 * 一个订阅分组的子频道：结果为 JsonResponse，body 中 subChildList 为已选的，noSubChildList 为待选的（ChannelItem）
 */
public class ChannelListRequest extends Request {

	public ChannelListRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "subscribe/sub.child.list.groovy");
	}

	public void setParams(String groupId) {
		addParams("token", UserManager.getInstance().getToken());
		addParams("groupId", groupId);
	}
}
