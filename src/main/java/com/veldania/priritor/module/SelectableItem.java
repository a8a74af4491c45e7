package com.veldania.priritor.module;

/**
 * 分组编辑格子的选中状态
 */
public class SelectableItem {

	private boolean selected;

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
