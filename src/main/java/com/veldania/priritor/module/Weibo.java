package com.veldania.priritor.module;

import java.io.Serializable;
import java.util.List;

/**
 * 一条微博
 */
public class Weibo implements Serializable {
	private int category;	// 2 转发
	private int type;	// 1 来自外部网页
	private int displayType;
	private String content;
	private String date;
	private long pubTime;
	private String source;
	private String url;
	private String sourceUrl;
	private User user;
	private ReplyTo replyTo;
	private List<ImageUrlInfo> image;
	private List<WeiboImage> images;
	private List<Keyword> keywords;

	public int category() {
		return category;
	}

	public int getType() {
		return type;
	}

	public int getDisplayType() {
		return displayType;
	}

	public String content() {
		return content;
	}

	public String getContent() {
		return content;
	}

	public String date() {
		return date;
	}

	public long getPubTime() {
		return pubTime;
	}

	public String source() {
		return source;
	}

	public String getSource() {
		return source;
	}

	public String getUrl() {
		return url;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public User user() {
		return user;
	}

	public ReplyTo replyTo() {
		return replyTo;
	}

	public List<ImageUrlInfo> image() {
		return image;
	}

	public List<WeiboImage> getImages() {
		return images;
	}

	public List<Keyword> getKeywords() {
		return keywords;
	}
}
