package com.veldania.priritor.payment.entity;

import com.veldania.priritor.live.net.BaseResponse;

/**
 * 微信支付订单：调起微信支付（PayReq）要的字段
 */
public class ZhifuEntity extends BaseResponse {

	private String appid;
	private String noncestr;
	private String sign;
	private String partnerid;
	private String prepayid;
	private String timestamp;

	public String getAppid() {
		return appid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getSign() {
		return sign;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
