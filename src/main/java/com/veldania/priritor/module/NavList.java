package com.veldania.priritor.module;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻详情的导航信息
 */
public class NavList implements Serializable {
	private String srpId;
	private String title;
	private String url;
	private List<NavItem> navs;

	public List<NavItem> getNavList() {
		return navs;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public List<NavItem> getNavs() {
		return navs;
	}

	public void setNavs(List<NavItem> navs) {
		this.navs = navs;
	}
}
