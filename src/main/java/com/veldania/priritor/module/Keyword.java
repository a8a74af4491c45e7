package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 微博里的关键词
 */
public class Keyword implements Serializable {
	private String name;

	public String getName() {
		return name;
	}
}
