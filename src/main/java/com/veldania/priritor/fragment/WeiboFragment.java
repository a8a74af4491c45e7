package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.c.b.RequestStatus;
import com.veldania.priritor.adapter.SearchResultAdapter;
import com.veldania.priritor.adapter.WeiboListAdapter;
import com.veldania.priritor.module.BoZhu;
import com.veldania.priritor.module.NavigationBar;
import com.veldania.priritor.module.SearchResult;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.Weibo;

import java.util.ArrayList;
import java.util.List;

/**
 * SRP 的“微博搜索” tab：微博和热门话题的列表
 */
@SuppressLint("ValidFragment")
public class WeiboFragment extends CommonFragment {

	public WeiboFragment(Context context, NavigationBar nav, String type) {
		super(context, nav, type);
	}

	@Override
	protected SearchResultAdapter createAdapter() {
		return new WeiboListAdapter(getActivity());
	}

	/** 答复的博主、热门话题和微博依次变成列表的条目 */
	@Override
	public void searchResultSuccess(SearchResult result, RequestStatus status) {
		List<SearchResultItem> items = new ArrayList<SearchResultItem>();
		BoZhu boZhu = result.getWeiboHeader();
		if (boZhu != null && boZhu.user() != null && !TextUtils.isEmpty(boZhu.user().getName())) {
			boZhu.setFollowState(result.getFollowState());
			SearchResultItem item = new SearchResultItem();
			item.setWeiboHeader(boZhu);
			items.add(item);
		}
		if (result.getHotWeibos() != null && result.getHotWeibos().size() > 0) {
			SearchResultItem item = new SearchResultItem();
			item.setHotWeibos(result.getHotWeibos());
			items.add(item);
		}
		if (result.getWeibos() != null) {
			for (Weibo weibo : result.getWeibos()) {
				SearchResultItem item = new SearchResultItem();
				item.setWeibo(weibo);
				items.add(item);
			}
		}
		result.setItems(items);
		super.searchResultSuccess(result, status);
	}
}
