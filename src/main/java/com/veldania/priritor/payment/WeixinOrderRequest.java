/*
 * Posts a WeChat order-creation request and parses the reply into a ZhifuEntity, whose fields
 * RechargeActivity copies into a WeChat PayReq; parameters come in through addParams.
 */
package com.veldania.priritor.payment;

import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.payment.entity.ZhifuEntity;

import java.util.Map;

public final class WeixinOrderRequest extends LiveRequest {

	private String orderUrl = UrlConfig.HOST_PRIRITOR_PAY + "weixin.order.create.groovy";
	public WeixinOrderRequest(int requestId, ResponseListener listener) {
		// Fixed at 20161024, the id RechargeActivity handles as the WeChat order result.
		super(20161024, listener);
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
		// The payment fields are read from the "requertData" member of the body object.
		return gson.fromJson(resp.getBodyJsonObject().getAsJsonObject("requertData"), ZhifuEntity.class);
	}

}
