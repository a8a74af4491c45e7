package pay;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 当前用户可用的支付方式，结果为 HttpResponse：body 中 code（0 时 msg 为原因）、aliPayInfo、wxPayInfo
 */
public class PayCheckRequest extends HttpRequest {

	public PayCheckRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST_PRIRITOR_PAY + "pay.check.groovy");
		addParams("token", UserManager.getInstance().getToken());
	}
}
