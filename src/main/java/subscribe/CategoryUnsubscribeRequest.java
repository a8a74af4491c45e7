package subscribe;

import com.veldania.priritor.module.HomeBallBean;

import http.RequestListener;
import network.BaseRequest;

/**
 * 按类别取消订阅首页的一个球（srp、圈子等），结果为 JsonResponse；putParam 挂上的值回调时用 getParam 取回
 */
public class CategoryUnsubscribeRequest extends BaseRequest {

	public CategoryUnsubscribeRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		setUrl(baseUrl + "subscribe/category.unsubscribe.groovy");
	}

	@Override
	protected boolean needsLogin() {
		return true;
	}

	public void setParams(String userId, HomeBallBean bean) {
		addParam("userId", userId);
		addParam("id", String.valueOf(bean.getId()));
		addParam("category", bean.getCategory());
		addParam("srpId", bean.getSrpId());
		addParam("keyword", bean.getKeyword());
	}

	public void putParam(String key, Object value) {
		addKeyValue(key, value);
	}
}
