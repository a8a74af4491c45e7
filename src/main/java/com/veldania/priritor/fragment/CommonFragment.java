package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.c.b.RequestStatus;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.LoadingDataListener;
import com.veldania.priritor.adapter.CommonNewsAdapter;
import com.veldania.priritor.adapter.SearchResultAdapter;
import com.veldania.priritor.module.NavigationBar;
import com.veldania.priritor.module.SearchResult;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.LoginUtils;

/**
 * 搜索结果页（SRP）里的一个列表 tab：按导航的地址分页取搜索结果（没有导航时按关键字和 srpId），
 * 下拉刷新，滚到底取下一页，点条目打开详情或网页。各类 tab 换用自己的列表适配器。
 */
@SuppressLint("ValidFragment")
public class CommonFragment extends SRPFragment implements LoadingDataListener, GroupCreateCallback {

	protected NavigationBar nav;
	protected SearchResultAdapter adapter;
	protected ActionManager requester;
	/** 当前页，从 1 开始 */
	protected int page = 1;

	public CommonFragment() {
	}

	public CommonFragment(Context context, NavigationBar nav) {
		this.nav = nav;
	}

	public CommonFragment(Context context, NavigationBar nav, String type) {
		this.nav = nav;
		this.type = type;
	}

	/** 这个 tab 的列表适配器 */
	protected SearchResultAdapter createAdapter() {
		return new CommonNewsAdapter(getActivity());
	}

	/** 取第 page 页 */
	protected void request() {
		if (nav != null && !TextUtils.isEmpty(nav.url())) {
			requester.searchResult(nav.url(), page);
		} else {
			requester.searchResult(keyword, srpId, page);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.srp_item, container, false);
		listView = (PullToRefreshListView) root.findViewById(R.id.content_list);
		srpLoadingView = new LoadingView(getActivity(), root.findViewById(R.id.ll_data_loading));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requester = new ActionManager(this);
		adapter = createAdapter();
		adapter.setKeyword(keyword);
		adapter.setCategory(nav == null ? null : nav.category());
		adapter.setLoadingListener(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				request();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object data = parent.getItemAtPosition(position);
				if (data instanceof SearchResultItem) {
					openItem((SearchResultItem) data);
				}
			}
		});
		srpLoadingView.setLoadingStateListener(this);
		// 宿主在 tab 第一次显示时调 loadData，可能早于这里；打开时就显示的 tab（pager 的当前页）宿主不调，自己加载
		if (isLoaded || getUserVisibleHint()) {
			loadData();
		}
	}

	/** 帖子打开详情，其余打开网页 */
	protected void openItem(SearchResultItem item) {
		item.setHasRead(true);
		adapter.notifyDataSetChanged();
		if (item.getBlog_id() > 0) {
			LoginUtils.gotoDetail(getActivity(), item, -1);
		} else {
			LoginUtils.openUrl(getActivity(), item.url(), item);
		}
	}

	@Override
	public void loadData() {
		super.loadData();
		if (adapter != null) {
			page = 1;
			srpLoadingView.showLoading();
			request();
		}
	}

	/** 适配器滚到最后一条时要下一页 */
	@Override
	public void refreshData(long start, String type) {
		adapter.loading = true;
		page++;
		request();
	}

	public void searchResultSuccess(SearchResult result, RequestStatus status) {
		listView.onRefreshComplete();
		adapter.setHasMore(result.hasMore());
		if (page == 1) {
			adapter.replaceResults(result.getItems());
		} else if (!result.getItems().isEmpty()) {
			adapter.appendResults(result.getItems());
		}
		adapter.loading = false;
		adapter.notifyDataSetChanged();
		if (adapter.getResultCount() == 0) {
			srpLoadingView.showNoData();
		} else {
			srpLoadingView.hideLoading();
		}
	}

	/** 第一页取不到时显示网络错误（点了重试）；翻页取不到时列表底部变成“点击加载更多” */
	@Override
	public void onRequestFailed(String action, RequestStatus error) {
		listView.onRefreshComplete();
		adapter.loading = false;
		if (adapter.getResultCount() == 0) {
			srpLoadingView.showNetError();
		} else {
			if (page > 1) {
				page--;
			}
			adapter.footerPending = true;
			adapter.notifyDataSetChanged();
		}
	}
}
