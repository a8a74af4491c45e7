package payrequest;

import com.veldania.priritor.net.UrlConfig;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 混合支付的订单：提交（setSubmitParams）或取消（setCancelParams），POST，结果为 HttpResponse（没有 head）：
 * code 为 1 时成功，提交成功时另有 out_trade_no；失败时 msg 为原因
 */
public class OrderRequest extends HttpRequest {

	public OrderRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setMethod(POST);
	}

	/**
	 * @param payMode 0 只用余额与积分，1 支付宝，2 微信
	 * @param payMoney 还要付的钱（支付宝为元，微信为分）
	 */
	public void setSubmitParams(String totalFee, String payMode, String body, String balance, String integral,
			String usableIntegrate, String outTradeNo, String payMoney, String subject, String category,
			String password, String image, int goodsType, String goodsId, String memberType) {
		setUrl(UrlConfig.HOST_PRIRITOR_PAY + "order.submit.groovy");
		addParams("total_fee", totalFee);
		addParams("pay_mode", payMode);
		addParams("body", body);
		addParams("balance", balance);
		addParams("integral", integral);
		addParams("usable_integrate", usableIntegrate);
		addParams("out_trade_no", outTradeNo);
		addParams("pay_money", payMoney);
		addParams("subject", subject);
		addParams("category", category);
		addParams("password", password);
		addParams("image", image);
		addParams("goods_type", String.valueOf(goodsType));
		addParams("goods_id", goodsId);
		addParams("member_type", memberType);
	}

	public void setCancelParams(String outTradeNo) {
		setUrl(UrlConfig.HOST_PRIRITOR_PAY + "order.cancel.groovy");
		addParams("out_trade_no", outTradeNo);
	}
}
