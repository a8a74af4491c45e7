package payrequest;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 把支付宝同步返回的结果交给服务器验证，POST，结果为 HttpResponse
 */
public class VerifyPayRequest extends HttpRequest {

	public VerifyPayRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST_PRIRITOR_PAY + "alipay.verify.groovy");
		setMethod(POST);
	}

	public void setPayResult(String result) {
		addParams("result", result);
	}
}
