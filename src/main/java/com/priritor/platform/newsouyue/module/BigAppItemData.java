package com.priritor.platform.newsouyue.module;

import java.io.Serializable;

/**
 * 大应用搜索的一条结果：type 1 为大应用，2 为 srp；应用的 srp（keyword、srpId）、图标与简介
 */
public class BigAppItemData implements Serializable {

	private long id;
	private int type;
	private String keyword;
	private String srpId;
	private String logo;
	private String description;

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getLogo() {
		return logo;
	}

	public String getDescription() {
		return description;
	}
}
