package com.veldania.priritor.circle.fragment;

import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import app.feed.HomepageRequest;
import callback.ActionCallback;
import http.HttpRequest;

/**
 * 圈子首页的“圈吧”页：圈子的帖子列表
 */
public class CircleBarFragment extends CirclePostListFragment {

	@Override
	protected HttpRequest newRequest(String lastId, int pageIndex, int pageSize) {
		HomepageRequest request = new HomepageRequest(10023, this);
		request.setParams(srpId, lastId, pageIndex, pageSize, getArguments().getString("tag_id"));
		return request;
	}

	public PullToRefreshListView getPullListView() {
		return listView;
	}

	public void setJoinCallback(ActionCallback callback) {
		setActionCallback(callback);
	}
}
