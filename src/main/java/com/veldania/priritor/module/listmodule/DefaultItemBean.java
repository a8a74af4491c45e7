package com.veldania.priritor.module.listmodule;

import java.util.Map;

/**
 * 默认新闻item：无图、单图、三图
 */
public class DefaultItemBean extends BaseListData {
	private Map<String, String> titleIcon;	// 标题角标

	public Map<String, String> getTitleIcon() {
		return titleIcon;
	}
}
