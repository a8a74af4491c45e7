package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 新闻的统计：评论数、是否已收藏、是否已顶
 */
public class ItemStats implements Serializable {
	private long newsId;
	private int commentCount;
	private boolean hasFavorited;
	private boolean hasUp;

	public long getId() {
		return newsId;
	}

	public void setNewsId(long newsId) {
		this.newsId = newsId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public boolean isFavorited() {
		return hasFavorited;
	}

	public void setFavorited(boolean hasFavorited) {
		this.hasFavorited = hasFavorited;
	}

	public void setHasFavorited(boolean hasFavorited) {
		this.hasFavorited = hasFavorited;
	}

	public boolean isUp() {
		return hasUp;
	}

	public void setUp(boolean hasUp) {
		this.hasUp = hasUp;
	}

	public void setHasUp(boolean hasUp) {
		this.hasUp = hasUp;
	}
}
