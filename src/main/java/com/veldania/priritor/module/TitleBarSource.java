package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 下载的专题所用标题栏的一张图片
 */
public class TitleBarSource implements Serializable {
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}
}
