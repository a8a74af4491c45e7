package com.veldania.priritor.ent.model;

/** 分类：有品牌的分类可再往下一级 */
public class CateItem {
	private long cate_id;
	private String cate_name;
	private int brand_count;

	public long getCate_id() {
		return cate_id;
	}

	public void setCate_id(long cate_id) {
		this.cate_id = cate_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public int getBrand_count() {
		return brand_count;
	}
}
