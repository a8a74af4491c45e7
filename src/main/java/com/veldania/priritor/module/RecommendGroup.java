package com.veldania.priritor.module;

import java.util.List;

/**
 * 推荐订阅的一组：有导航时按导航分页搜索，否则搜索 keyword；type 为 ent 的是企业组
 */
public class RecommendGroup {
	private String title;
	private String keyword;
	private String type;
	private List<NavItem> navItems;

	public String getTitle() {
		return title;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getType() {
		return type;
	}

	public List<NavItem> getNavItems() {
		return navItems;
	}
}
