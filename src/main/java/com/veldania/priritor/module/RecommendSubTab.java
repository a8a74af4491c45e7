package com.veldania.priritor.module;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐订阅的一个分类页签及其条目
 */
public class RecommendSubTab {

	private String title;
	private List<RecommendTabSubListItem> tablist = new ArrayList<RecommendTabSubListItem>();

	public List<RecommendTabSubListItem> getTablist() {
		return tablist;
	}
}
