package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 系统推荐的订阅词
 */
public class SysRecommend implements Serializable {
	private String keyword;
	private String srpId;

	public SysRecommend(String keyword, String srpId) {
		this.keyword = keyword;
		this.srpId = srpId;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}
}
