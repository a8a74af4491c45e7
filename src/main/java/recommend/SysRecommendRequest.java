package recommend;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.Request;
import http.RequestListener;

/**
 * 接收或关闭系统的专题推荐：state 为 "0" 接收，"1" 关闭
 */
public class SysRecommendRequest extends Request {

	public SysRecommendRequest(int requestId, RequestListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST + "special/recommendSwitch.groovy");
		addParams("token", UserManager.getInstance().getToken());
	}

	public void setState(String state) {
		addParams("state", state);
	}
}
