package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 微博搜索结果里的一张图片
 */
public class WeiboPicture implements Serializable {
	private String url;
}
