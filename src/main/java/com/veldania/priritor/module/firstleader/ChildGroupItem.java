package com.veldania.priritor.module.firstleader;

import java.util.List;

/**
 * 引导页里的一个分组，可带子分组
 */
public class ChildGroupItem {
	private String keyword;
	private String srpId;
	private String category;	// group 有子分组
	private int isSelected;
	private List childs;

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getCategory() {
		return category;
	}

	public int getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	public List getChilds() {
		return childs;
	}

	public void setChilds(List childs) {
		this.childs = childs;
	}
}
