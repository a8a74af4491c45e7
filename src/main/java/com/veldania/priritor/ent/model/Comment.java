package com.veldania.priritor.ent.model;

/** 一条评论 */
public class Comment {
	private long sy_user_id;
	private String content;

	public long getSy_user_id() {
		return sy_user_id;
	}

	public String getContent() {
		return content;
	}
}
