package payrequest;

import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 支付宝下单，POST，结果为 HttpResponse（没有 head）：out_trade_no，body 为交给支付宝 SDK 的订单串
 */
public class ZhifubaoPayRequest extends HttpRequest {

	/**
	 * @param payType 支付宝接口的版本
	 */
	public ZhifubaoPayRequest(int requestId, HttpResponseListener listener, int payType) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST_PRIRITOR_PAY + "alipay.pay.groovy");
		setMethod(POST);
		addParams("pay_type", String.valueOf(payType));
	}

	/**
	 * @param totalFee 金额（元）
	 * @param type 0 订单，1 充值
	 */
	public void setParams(String mallName, String subject, String category, String body, String image,
			String totalFee, String outTradeNo, String type) {
		PayParams.add(this, mallName, subject, category, body, image, totalFee, outTradeNo, type);
	}

	public void setUser(User user) {
		PayParams.addUser(this, user);
	}
}
