package com.veldania.priritor.ent.model;

/** 商品列表的一项：id、名称、价格 */
public class ProductListItem {
	private long gd_id;
	private String gd_name;
	private String price;

	public long getGd_id() {
		return gd_id;
	}

	public String getGd_name() {
		return gd_name;
	}

	public String getPrice() {
		return price;
	}
}
