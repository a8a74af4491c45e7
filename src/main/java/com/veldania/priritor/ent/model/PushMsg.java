package com.veldania.priritor.ent.model;

import java.io.Serializable;

/** 商家推送消息 */
public class PushMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	private long push_id;
	private long mall_id;
	private String title;
	private String srp_word;
	private long audit_time;

	public long getPush_id() {
		return push_id;
	}

	public long getMall_id() {
		return mall_id;
	}

	public String getTitle() {
		return title;
	}

	public String getSrp_word() {
		return srp_word;
	}

	public long getAudit_time() {
		return audit_time;
	}
}
