package com.veldania.priritor.ydypt.module;

/**
 * 钱包列表的一行，charge 为显示的文字（如"充值"）
 */
public class MinePurse {
	private String charge;

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}
}
