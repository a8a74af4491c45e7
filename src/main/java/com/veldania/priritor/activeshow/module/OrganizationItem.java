package com.veldania.priritor.activeshow.module;

import java.io.Serializable;

/**
 * 组织页的一张卡片（一个 tab）：tab 标题，组织名字、logo 与组织信息页地址
 */
public class OrganizationItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String orgName;
	private String orgLogo;
	private String orgDetailUrl;

	public String getTitle() {
		return title;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getOrgLogo() {
		return orgLogo;
	}

	public String getOrgDetailUrl() {
		return orgDetailUrl;
	}
}
