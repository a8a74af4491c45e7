package com.veldania.priritor.module;

import java.util.List;

/**
 * One page of comments, and whether more pages follow it.
 */
public class CommentListResponse {
	private List<CommentItem> comments;
	private boolean hasMore;

	public List<CommentItem> getComments() {
		return comments;
	}

	public boolean hasMore() {
		return hasMore;
	}
}
