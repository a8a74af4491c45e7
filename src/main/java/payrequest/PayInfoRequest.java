package payrequest;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 混合支付的账户信息，结果为 HttpResponse（没有 head）：code 为 1 时 data 中有
 * ali_status、wx_status、usable_balance、banance_status、left_integrate、integral_status、integral_convert、usable_integrate
 */
public class PayInfoRequest extends HttpRequest {

	public PayInfoRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST_PRIRITOR_PAY + "pay.info.groovy");
	}

	public void setParams(String userName, String totalFee, String maxIntegrate) {
		addParams("user_name", userName);
		addParams("total_fee", totalFee);
		addParams("max_integrate", maxIntegrate);
	}
}
