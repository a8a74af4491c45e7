package com.veldania.priritor.module;

/**
 * 系统推荐的订阅词
 */
public class SysRecommend {
	private String keyword;
	private String srpId;

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}
}
