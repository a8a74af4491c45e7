package com.veldania.priritor.ent.model;

/** 更多页的一格：名称 */
public class EntItem {
	private String name;

	public String getName() {
		return name;
	}
}
