/*
 * Fetches the recharge options for the current user and parses the reply into a
 * RechargeBaseEntity, whose list RechargeActivity shows. addUserParams must be called before
 * sending so that userId, opId and openId go with the request.
 */
package com.veldania.priritor.payment;

import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.payment.entity.RechargeBaseEntity;
import com.veldania.priritor.utils.UserManager;

public final class RechargeConfigRequest extends LiveRequest {
	private String configUrl = UrlConfig.HOST_DESCRIBE + "recharge.config.groovy";
	public RechargeConfigRequest(int requestId, ResponseListener listener) {
		// Fixed at 20161025 to match RechargeActivity's package-list case, whatever requestId is
		// passed.
		super(20161025, listener);
	}

	public final void addUserParams() {
		User user = UserManager.getInstance().getUser();
		addParam("userId", user.userId() + "");
		addParam("opId", user.getOpid());
		addParam("openId", user.getOpenid());
	}

	@Override
	public final String getUrl() {
		return configUrl;
	}

	@Override
	public final BaseResponse parseResponse(String res) throws Exception {
		BaseResponse resp = super.parseResponse(res);
		// Unlike the order requests, the object from getBodyJsonObject is mapped directly, with no
		// nested member.
		return gson.fromJson(resp.getBodyJsonObject(), RechargeBaseEntity.class);
	}


}
