package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 微博配图：小图地址
 */
public class ImageUrlInfo implements Serializable {
	private String small;

	public String small() {
		return small;
	}
}
