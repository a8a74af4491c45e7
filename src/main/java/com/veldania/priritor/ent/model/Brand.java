package com.veldania.priritor.ent.model;

/** 分类下的品牌 */
public class Brand {
	private String brand_name;

	public String getBrand_name() {
		return brand_name;
	}
}
