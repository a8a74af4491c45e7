package com.veldania.priritor.ent.model;

import java.util.List;

/** 商品详情：名称、价格、购买地址、图片 */
public class ProductInfo {
	private long gd_id;
	private String gd_name;
	private String price;
	private String buy_url;
	private List<LoopImage> images;

	public long getGd_id() {
		return gd_id;
	}

	public String getGd_name() {
		return gd_name;
	}

	public String getPrice() {
		return price;
	}

	public String getBuy_url() {
		return buy_url;
	}

	public List<LoopImage> getImages() {
		return images;
	}
}
