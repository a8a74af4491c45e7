package com.veldania.priritor.payment.entity;

import com.veldania.priritor.live.net.BaseResponse;

import java.util.List;

/**
 * 充值配置：支付方式与可选的充值套餐
 */
public class RechargeBaseEntity extends BaseResponse {

	private String rechargeType;
	private List<RechargeInformation> rechargeList;

	public String getRechargeType() {
		return rechargeType;
	}

	public List<RechargeInformation> getRechargeList() {
		return rechargeList;
	}
}
