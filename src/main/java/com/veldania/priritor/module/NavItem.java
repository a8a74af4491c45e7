package com.veldania.priritor.module;

import java.io.Serializable;
import java.util.List;

/**
 * 导航栏的一个tab
 */
public class NavItem implements Serializable {
	private String id;
	private String navId;
	private String name;
	private String title;
	private String keyword;
	private String category;	// web 网页 / 图片搜索 ...
	private String url;
	private List<String> images;

	public int page;	// 当前页

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNavId() {
		return navId;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getCategory() {
		return category;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<String> getImages() {
		return images;
	}
}
