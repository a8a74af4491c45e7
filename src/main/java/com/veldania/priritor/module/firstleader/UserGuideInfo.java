package com.veldania.priritor.module.firstleader;

import com.google.gson.Gson;
import com.veldania.priritor.utils.PreferenceHelper;

import java.util.List;

/**
 * 新手引导里选中的频道，引导结束时存下，首页订阅成功后清除
 */
public class UserGuideInfo {

	private static final String KEY = "user_guide_info";

	private List<ChildGroupItem> subItems;

	public UserGuideInfo(List<ChildGroupItem> subItems) {
		this.subItems = subItems;
	}

	public List<ChildGroupItem> getSubItems() {
		return subItems;
	}

	public void save() {
		PreferenceHelper.getInstance().putString(KEY, new Gson().toJson(this));
	}

	/** 存下的引导选择，没有时为 null */
	public static UserGuideInfo getSavedInfo() {
		String json = PreferenceHelper.getInstance().getString(KEY, "");
		return json.length() == 0 ? null : new Gson().fromJson(json, UserGuideInfo.class);
	}

	public static void clearSavedInfo() {
		PreferenceHelper.getInstance().remove(KEY);
	}
}
