package com.veldania.priritor.module;

/**
 * 搜索页网页里 js 传来的命令 (json)
 */
public class JsCommand {
	private String category;
	private String keyword;
	private String srpId;
	private String url;
	private String title;
	private String description;
	private String phone;

	public boolean isGoLogin() {
		return "login".equals(category);
	}

	public boolean isPhoneCall() {
		return "phoneCall".equals(category);
	}

	public boolean isReadability() {
		return "readability".equals(category);
	}

	public String getCategory() {
		return category;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPhone() {
		return phone;
	}
}
