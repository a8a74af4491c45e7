package payrequest;

import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 微信支付下单，POST，结果为 HttpResponse（没有 head）：out_trade_no，body 中为调起微信支付的字段；
 * 没有 out_trade_no 时 msg 为原因
 */
public class WeixinPayRequest extends HttpRequest {

	public WeixinPayRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST_PRIRITOR_PAY + "weixin.pay.groovy");
		setMethod(POST);
	}

	/**
	 * @param totalFee 金额（分）
	 * @param type 0 订单，1 充值
	 */
	public void setParams(String mallName, String subject, String category, String body, String image,
			String totalFee, String outTradeNo, String type) {
		PayParams.add(this, mallName, subject, category, body, image, totalFee, outTradeNo, type);
	}

	/** 登录用户的订单带上用户 */
	public void setUser(User user) {
		PayParams.addUser(this, user);
	}
}
