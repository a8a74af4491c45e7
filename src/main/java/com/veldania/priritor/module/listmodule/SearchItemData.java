package com.veldania.priritor.module.listmodule;

import java.util.Map;

/**
 * 搜索结果item (viewType 62)：圈子 (category interest) 或专题 (special)
 */
public class SearchItemData extends BaseListData {
	private int isPrivate;
	private int isSubscribe;
	private Map<String, String> titleIcon;

	public int getIsPrivate() {
		return isPrivate;
	}

	public int getIsSubscribe() {
		return isSubscribe;
	}

	public Map<String, String> getTitleIcon() {
		return titleIcon;
	}
}
