package com.veldania.priritor.payment.entity;

import java.io.Serializable;

/**
 * 一个充值套餐：cash 元换 sybCount 个搜悦币
 */
public class RechargeInformation implements Serializable {

	private String description;
	private int sybCount;
	private String cash;

	public String getDescription() {
		return description;
	}

	public int getSybCount() {
		return sybCount;
	}

	public String getCash() {
		return cash;
	}
}
