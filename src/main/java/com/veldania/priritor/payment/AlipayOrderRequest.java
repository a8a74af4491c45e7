/*
 * Posts an Alipay order-creation request to the pay host and parses the reply into a PayEntity,
 * whose payUrl RechargeActivity passes to the Alipay SDK; callers fill parameters through
 * addParams before sending.
 */
package com.veldania.priritor.payment;

import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.payment.entity.PayEntity;

import java.util.Map;

public final class AlipayOrderRequest extends LiveRequest {

	public static int PAY_TYPE_NORMAL = 1;
	public static int PAY_TYPE_ALT = 2;
	private String baseUrl = UrlConfig.HOST_PRIRITOR_PAY;
	private String orderUrl;

	public AlipayOrderRequest(int requestId, ResponseListener listener) {
		// Always registers as 20161023, the id RechargeActivity switches on, whatever requestId is
		// passed.
		super(20161023, listener);
		this.orderUrl = baseUrl + "alipay.order.create.groovy";
	}


	@Override
	public final String getUrl() {
		return orderUrl;
	}


	public final void addParams(Map<String, String> m) {
		for (String key : m.keySet()) {
			addParam(key, m.get(key));
		}
	}





	@Override
	public final BaseResponse parseResponse(String res) throws Exception {
		BaseResponse resp = super.parseResponse(res);
		// PayEntity is read from the "body" member of the object that getBodyJsonObject returns,
		// one level below it.
		return gson.fromJson(resp.getBodyJsonObject().getAsJsonObject("body"), PayEntity.class);
	}


}
