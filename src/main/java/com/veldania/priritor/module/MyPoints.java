package com.veldania.priritor.module;

import java.util.List;

/**
 * 我的积分：各项余额
 */
public class MyPoints {
	private List<JiFen> score;

	public List<JiFen> getScore() {
		return score;
	}
}
