package channel;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpResponseListener;
import http.Request;

/**
 * 保存一个订阅分组的已选子频道（按顺序，ChannelItem 数组的 json），POST，结果为 JsonResponse
 */
public class SaveChannelRequest extends Request {

	public SaveChannelRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "subscribe/sub.child.save.groovy");
		setMethod(POST);
	}

	public void setParams(String groupId, String channels) {
		addParams("token", UserManager.getInstance().getToken());
		addParams("groupId", groupId);
		addParams("channels", channels);
	}
}
