package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * 圈子首页的频道导航
 */
public class NavigationBar implements Serializable {
	private String title;
	private String url;
	private String md5;
	private String category;	// live 直播, web 网页, competition 赛事 ...
	private int typeId;	// -4 不统计
	private String typeSt;
	private long interest_id;
	private String tag_id;
	private String onlyjing;	// 只看精华
	private long competitionId;

	public String title() {
		return title;
	}

	public String url() {
		return url;
	}

	public String md5() {
		return md5;
	}

	public String category() {
		return category;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getTypeSt() {
		return typeSt;
	}

	public long getInterest_id() {
		return interest_id;
	}

	public void setInterest_id(long interest_id) {
		this.interest_id = interest_id;
	}

	public String getTag_id() {
		return tag_id;
	}

	public String getOnlyjing() {
		return onlyjing;
	}

	public long getCompetitionId() {
		return competitionId;
	}
}
