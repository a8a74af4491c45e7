package com.veldania.priritor.module;

import java.io.Serializable;
import java.util.List;

/**
 * 被转发的原微博
 */
public class ReplyTo implements Serializable {
	private String content;
	private User user;
	private List<ImageUrlInfo> image;

	public String content() {
		return content;
	}

	public User user() {
		return user;
	}

	public List<ImageUrlInfo> image() {
		return image;
	}
}
