package com.veldania.priritor.module;

import java.io.Serializable;
import java.util.List;

/**
 * 查看大图：图片列表和点击的位置
 */
public class TouchGallerySerializable implements Serializable {
	private List<String> items;
	private int clickIndex;

	public List<String> getItems() {
		return items;
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	public int getClickIndex() {
		return clickIndex;
	}

	public void setClickIndex(int clickIndex) {
		this.clickIndex = clickIndex;
	}
}
