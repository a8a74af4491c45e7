package com.veldania.priritor.circle.model;

/**
 * 可分享到的一个兴趣圈：id、名称与图标
 */
public class InterestMemberInfo {
	private Long interest_id;
	private String interest_name;
	private String interest_logo;

	public Long getInterest_id() {
		return interest_id;
	}

	public String getInterest_name() {
		return interest_name;
	}

	public String getInterest_logo() {
		return interest_logo;
	}
}
