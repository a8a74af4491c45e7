package com.veldania.priritor.module;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.net.PlazaDataResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页：导航tab和结果列表
 */
public class SearchResult {
	private String title;
	private String keyword;
	private String category;
	private int type;
	private int dataType;
	private String navId;
	private List<NavItem> navs;
	private List<SearchResultItem> items;
	private boolean hasMore;
	private String cursor;
	private String qaKeyword;
	private String qaSrpId;
	private String anonymous;
	private String imei;
	private int followState;
	private BoZhu weiboHeader;
	private WeiboInfo weiboInfo;
	private String weiboExtraInfo;
	private List<WeiboPicture> weiboPictures;
	private List<WeiboItem> weibos;
	private List<HotTopic> hotWeibos;

	/** 广场热点一页：items、hasMore、cursor */
	public SearchResult(PlazaDataResponse response) {
		items = new Gson().fromJson(response.getItems(),
				new TypeToken<ArrayList<SearchResultItem>>() {
				}.getType());
		hasMore = response.getBoolean("hasMore");
		cursor = response.getString("cursor");
	}

	public String getTitle() {
		return title;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getCategory() {
		return category;
	}

	public int getType() {
		return type;
	}

	public int getDataType() {
		return dataType;
	}

	public String getNavId() {
		return navId;
	}

	public List<NavItem> getNavs() {
		return navs;
	}

	public List<SearchResultItem> getItems() {
		return items;
	}

	public void setItems(List<SearchResultItem> items) {
		this.items = items;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public String getCursor() {
		return cursor;
	}

	public String getQaKeyword() {
		return qaKeyword;
	}

	public String getQaSrpId() {
		return qaSrpId;
	}

	public String getAnonymous() {
		return anonymous;
	}

	public String getImei() {
		return imei;
	}

	public int getFollowState() {
		return followState;
	}

	public BoZhu getWeiboHeader() {
		return weiboHeader;
	}

	public WeiboInfo getWeiboInfo() {
		return weiboInfo;
	}

	public String getWeiboExtraInfo() {
		return weiboExtraInfo;
	}

	public List<WeiboPicture> getWeiboPictures() {
		return weiboPictures;
	}

	public List<WeiboItem> getWeibos() {
		return weibos;
	}

	public List<HotTopic> getHotWeibos() {
		return hotWeibos;
	}
}
