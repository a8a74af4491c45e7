package com.veldania.priritor.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.EssenceDataLoader;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import app.forum.ResultCallback;
import callback.ActionCallback;
import http.HttpRequest;
import http.Request;

import java.util.List;

/**
 * 圈子的帖子列表（参数 srp_id、tag_id、interest_id），下拉刷新，滑到底加载下一页，点帖子打开详情。
 * 打开的页面带回结果（如在帖子里加入了圈子）时回调 actionCallback。子类只给出取一页的请求
 */
public abstract class CirclePostListFragment extends SRPFragment
		implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
	private static final int PAGE_SIZE = 10;

	private LoadingView loadingView;
	private ListDataAdapter adapter;
	private EssenceDataLoader dataLoader;
	private ActionCallback actionCallback;
	private int pageIndex = 1;
	private boolean hasMore;
	private boolean loading;
	private Object currentRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		srpId = getArguments().getString("srp_id");
		keyword = getArguments().getString("keyword");
		adapter = new ListDataAdapter(getActivity(), null);
		dataLoader = new EssenceDataLoader(getActivity(), getArguments().getLong("interest_id"));
		dataLoader.setRoleChangeCallback(new ResultCallback() {
			@Override
			public void onResult(Object obj) {
				if (actionCallback != null) {
					actionCallback.onAction(obj);
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.circle_essencepost_layout, container, false);
		listView = (PullToRefreshListView) view.findViewById(R.id.essence_post_list);
		loadingView = new LoadingView(getActivity(), view.findViewById(R.id.ll_data_loading));
		loadingView.setStateListener(this);
		dataLoader.attach(adapter, listView.getRefreshableView());
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!isLoaded) {
			loadingView.showLoading();
			loadData();
		}
	}

	/** 从第一页重新加载 */
	@Override
	public void loadData() {
		super.loadData();
		pageIndex = 1;
		request("0");
	}

	/** 第 pageIndex 页（lastId 为上一页最后一帖的 id，第一页为 "0"）的请求 */
	protected abstract HttpRequest newRequest(String lastId, int pageIndex, int pageSize);

	private void request(String lastId) {
		loading = true;
		HttpRequest httpRequest = newRequest(lastId, pageIndex, PAGE_SIZE);
		currentRequest = httpRequest;
		httpManager.execute(httpRequest);
	}

	@Override
	public void onSuccess(Request request) {
		if (request != currentRequest) {
			return;
		}
		// 0 是否还有，3 这一页的帖子（没有时为 null）
		List result = (List) request.getResult();
		hasMore = (Boolean) result.get(0);
		List<BaseListData> items = (List<BaseListData>) result.get(3);
		loading = false;
		listView.onRefreshComplete();
		if (pageIndex == 1) {
			adapter.setItems(items);
		} else if (items != null) {
			adapter.addItems(items);
		}
		pageIndex++;
		adapter.notifyDataSetChanged();
		if (adapter.getCount() == 0) {
			loadingView.showNoData();
		} else {
			loadingView.goneLoading();
		}
	}

	@Override
	public void onFailure(Request request) {
		if (request != currentRequest) {
			return;
		}
		loading = false;
		listView.onRefreshComplete();
		if (adapter.getCount() == 0) {
			loadingView.showNetError();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && hasMore && !loading
				&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			List<BaseListData> items = adapter.getItems();
			request(String.valueOf(items.get(items.size() - 1).getId()));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof BaseListData) {
			dataLoader.openItem((BaseListData) item);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		dataLoader.onActivityResult(requestCode, resultCode, data);
	}

	public PullToRefreshListView getListView() {
		return listView;
	}

	public void setActionCallback(ActionCallback callback) {
		actionCallback = callback;
	}
}
