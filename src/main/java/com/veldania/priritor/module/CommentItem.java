package com.veldania.priritor.module;

/**
 * One row of the comment list: the comment and the page it was made on.
 */
public class CommentItem {
	private long id;
	private String title;
	private String content;
	private String url;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
