package com.veldania.priritor.module;

/**
 * 搜索模块的配置
 */
public class SearchModulePropertyInfo {
	private String searchscope;	// 逗号分隔
	private String scopetype;
	private String channel_list;
	private int hotmodule;	// 0 显示热门
	private String sorttype;

	public String getSearchscope() {
		return searchscope;
	}

	public void setSearchscope(String searchscope) {
		this.searchscope = searchscope;
	}

	public void setScopetype(String scopetype) {
		this.scopetype = scopetype;
	}

	public String getChannel_list() {
		return channel_list;
	}

	public void setChannel_list(String channel_list) {
		this.channel_list = channel_list;
	}

	public int getHotmodule() {
		return hotmodule;
	}

	public void setHotmodule(int hotmodule) {
		this.hotmodule = hotmodule;
	}

	public String getSorttype() {
		return sorttype;
	}
}
