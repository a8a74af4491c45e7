package com.veldania.priritor.module.listmodule;

/**
 * 专题item (viewType 40)
 */
public class SpecialItemData extends BaseListData {
	private String bigImgUrl;
	private String focus;	// 标签
	private String happenTime;

	public String getBigImgUrl() {
		return bigImgUrl;
	}

	public String getFocus() {
		return focus;
	}

	public String getHappenTime() {
		return happenTime;
	}
}
