package com.veldania.priritor.circle.fragment;

import android.text.TextUtils;

import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.UserManager;

import app.feed.EssenceListRequest;
import callback.ActionCallback;
import http.HttpRequest;

/**
 * 圈子的精华区：精华帖列表
 */
public class EssencePostFragment extends CirclePostListFragment {

	@Override
	protected HttpRequest newRequest(String lastId, int pageIndex, int pageSize) {
		String tagId = getArguments().getString("tag_id");
		EssenceListRequest request = new EssenceListRequest(10006, this);
		request.setParams(UserManager.getInstance().getToken(), srpId, lastId, pageIndex, pageSize,
				TextUtils.isEmpty(tagId) ? -1 : Integer.parseInt(tagId));
		return request;
	}

	public PullToRefreshListView getPullToRefreshListView() {
		return listView;
	}

	public PullToRefreshListView getRefreshListView() {
		return listView;
	}

	public void setOnJoinCallback(ActionCallback callback) {
		setActionCallback(callback);
	}
}
