package com.veldania.priritor.huiai;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 加入互助的下单请求。结果为 HttpResponse：code 为 "1" 时带 out_trade_no，微信支付带预支付参数，
 * 支付宝支付的 body 为交给支付宝的订单串；否则 msg 为原因。
 */
public class HuiaiOrderRequest extends HttpRequest {

	public HuiaiOrderRequest(int requestId, HttpResponseListener listener) {
		super(requestId, listener);
		setUrl(UrlConfig.HOST_PRIRITOR_PAY + "huiai/order.groovy");
		setMethod(POST);
	}

	public void setOrderParams(String totalAmount, String payMode, String insuredName, String insuredIdCard,
			String count, String projectId, String relation, String outTradeNo, String invoice) {
		addParams("token", UserManager.getInstance().getToken());
		addParams("total_amount", totalAmount);
		addParams("pay_type", payMode);
		addParams("insured_name", insuredName);
		addParams("insured_idcard", insuredIdCard);
		addParams("count", count);
		addParams("project_id", projectId);
		addParams("relation", relation);
		addParams("out_trade_no", outTradeNo);
		addParams("invoice", invoice);
	}
}
