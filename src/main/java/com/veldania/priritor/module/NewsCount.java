package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 一条新闻的计数：是否已收藏、是否已顶、顶的次数、评论数
 */
public class NewsCount implements Serializable {
	private boolean hasFavorited;
	private boolean hasUp;
	private int upCount;
	private int commentsCount;

	public boolean hasFavorited() {
		return hasFavorited;
	}

	public boolean hasUp() {
		return hasUp;
	}

	public int upCount() {
		return upCount;
	}

	public int commentsCount() {
		return commentsCount;
	}
}
