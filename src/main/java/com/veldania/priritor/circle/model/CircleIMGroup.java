package com.veldania.priritor.circle.model;

/**
 * 圈子/选手的 IM 群：列表接口 body 中 groupInfo 的一项
 */
public class CircleIMGroup {

	private long group_id;
	private String group_name;
	private String group_logo;
	private int member_count;

	public long getGroup_id() {
		return group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public String getGroup_logo() {
		return group_logo;
	}

	public int getMember_count() {
		return member_count;
	}
}
