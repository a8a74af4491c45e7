package com.veldania.juli.bean;

/**
 * 广告开关：code 为 1 时开
 */
public class AdSwitchInfo {

	private int code;

	public int getCode() {
		return code;
	}
}
