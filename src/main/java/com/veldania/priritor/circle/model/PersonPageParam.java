package com.veldania.priritor.circle.model;

import java.io.Serializable;

/**
 * 打开个人中心的参数
 */
public class PersonPageParam implements Serializable {
	private long viewerUid;	// 被查看的用户
	private int from;	// 1 来自好友
	private String srp_id;
	private long interest_id;
	private long comment_id;

	public long getViewerUid() {
		return viewerUid;
	}

	public void setViewerUid(long viewerUid) {
		this.viewerUid = viewerUid;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public String getSrp_id() {
		return srp_id;
	}

	public long getInterest_id() {
		return interest_id;
	}

	public long getComment_id() {
		return comment_id;
	}
}
