package com.veldania.priritor.ent.model;

/** 轮播图的一张 */
public class LoopImage {
	private String image_url;

	public String getImage_url() {
		return image_url;
	}
}
