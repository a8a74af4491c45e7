package com.veldania.priritor.module;

import java.util.List;

/**
 * 圈子（srp）的导航与栏目
 */
public class CWidgetSecondList {
	private long interestId;
	private String srpId;
	private String keyword;
	private boolean showMenu;
	private String hashLiveTag;	// 活动直播TAG
	private List<NavigationBar> nav;

	public long getInterestId() {
		return interestId;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getKeyword() {
		return keyword;
	}

	public boolean isShowMenu() {
		return showMenu;
	}

	public String getHashLiveTag() {
		return hashLiveTag;
	}

	public List<NavigationBar> getNav() {
		return nav;
	}
}
