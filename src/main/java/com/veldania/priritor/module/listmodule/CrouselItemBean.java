package com.veldania.priritor.module.listmodule;

import java.util.List;

/**
 * 轮播图item (viewType 20)，focus 为轮播的各条数据
 */
public class CrouselItemBean extends BaseListData {
	private List<BaseListData> focus;

	public List<BaseListData> getFocus() {
		return focus;
	}

	public void setFocus(List<BaseListData> focus) {
		this.focus = focus;
	}
}
