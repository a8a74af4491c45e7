package com.veldania.priritor.module;

import android.text.TextUtils;

/**
 * 搜索联想词 / 关键字的版本。type 为 srp 或带 srpId 时打开 SRP；
 * 还没有版本的词要先查版本：2.5 版按全网搜索，special 的按专门的引擎搜索，其余打开 SRP
 */
public class KeywordItem {
	private String keyword;
	private String srpId;
	private String url;
	private String type;
	private String version;
	private boolean special;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

	public boolean isSpecial() {
		return special;
	}

	public boolean isSrpType() {
		return "srp".equals(type);
	}

	public boolean isSrpEntry() {
		return !TextUtils.isEmpty(srpId);
	}

	public boolean needsVersionCheck() {
		return TextUtils.isEmpty(version);
	}
}
