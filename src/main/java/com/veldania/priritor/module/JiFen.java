package com.veldania.priritor.module;

/**
 * 一项积分余额：type 为 ZSB 是中搜币，JF 是积分
 */
public class JiFen {
	private String type;
	private long num;

	public boolean isZSB() {
		return "ZSB".equals(type);
	}

	public boolean isJF() {
		return "JF".equals(type);
	}

	public long getNum() {
		return num;
	}
}
