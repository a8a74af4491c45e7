package com.veldania.priritor.payment.entity;

import com.veldania.priritor.live.net.BaseResponse;

/**
 * 支付宝订单：payUrl 为交给支付宝 SDK 的订单串
 */
public class PayEntity extends BaseResponse {

	private String payUrl;

	public String getPayUrl() {
		return payUrl;
	}
}
