package com.veldania.priritor.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.InvokeUtils;

import http.HttpRequest;
import http.HttpResponseListener;
import http.RequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import request.CommonListRequest;

/**
 * 通用列表：setNetUrl 后请求第一页，下拉刷新重新请求第一页，滑到底或 loadNextPage 请求下一页。
 * 每页的置顶条目、列表条目和是否还有更多由 NetCallBack 从请求结果里取出。
 * 点击条目先交给 ClickBeforeSkipListener，再按条目的 invoke 跳转。
 */
public class CommenListView extends RelativeLayout implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, LoadingView.LoadingStateListener,
		PullToRefreshBase.OnRefreshListener<ListView>, HttpResponseListener {

	private static final int FIRST_PAGE = 150002;
	private static final int NEXT_PAGE = 150003;

	/** 点击条目跳转前回调 */
	public interface ClickBeforeSkipListener {
		void beforeSkip(BaseInvoke baseInvoke);
	}

	/** 从一页的请求结果取数据 */
	public interface NetCallBack {
		List getTopData(HttpRequest mRequest);

		boolean hasMore(HttpRequest mRequest);

		List getListData(HttpRequest mRequest);

		/** 下拉刷新 */
		void onRefresh();
	}

	private Activity activity;
	private PullToRefreshListView listView;
	private CFootView footView;
	private LoadingView loadingHelper;
	private ListDataAdapter adapter;
	private String netUrl;
	private Map<String, String> otherParams;
	private NetCallBack netCallBack;
	private ClickBeforeSkipListener clickListener;
	private boolean hasMore;
	/** 正在请求下一页，防止重复请求 */
	private boolean loadingMore;
	private int visibleLastIndex;

	public CommenListView(Activity activity, String strUrl) {
		super(activity);
		this.activity = activity;
		this.netUrl = strUrl;
		View rootView = inflate(activity, R.layout.comment_listview, this);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.comment_pull_listview);
		footView = (CFootView) inflate(activity, R.layout.list_refresh_footer, null);
		loadingHelper = new LoadingView(activity, rootView.findViewById(R.id.ll_data_loading));
		loadingHelper.setLoadingStateListener(this);
		loadingHelper.goneLoading();
		adapter = new ListDataAdapter(activity, null);
		adapter.setListManager(new ListManager(activity) {
			@Override
			public void bindData(BaseListData item) {
				open(item);
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		if (strUrl != null && strUrl.length() > 0) {
			requestData(FIRST_PAGE, "0");
		}
	}

	public void setPullDown(boolean isPullDown) {
		listView.setCanPullDown(isPullDown);
	}

	public void setClickItemBeforeSkip(ClickBeforeSkipListener listener) {
		clickListener = listener;
	}

	public void setDealNetCallBack(NetCallBack callBack) {
		netCallBack = callBack;
	}

	public void setOtherParams(Map<String, String> otherParams) {
		this.otherParams = otherParams;
	}

	/** 换地址并请求第一页 */
	public void setNetUrl(String strUrl) {
		netUrl = strUrl;
		loadingHelper.startLoading();
		requestData(FIRST_PAGE, "0");
	}

	/** 按现有数据重画列表 */
	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	/** 收起下拉刷新的头 */
	public void stopRefresh() {
		listView.onRefreshComplete();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	/** 还有更多且没在请求时，请求下一页 */
	public void loadNextPage() {
		if (!hasMore || loadingMore) {
			return;
		}
		loadingMore = true;
		ListView view = listView.getRefreshableView();
		if (view.getFooterViewsCount() == 0) {
			view.addFooterView(footView);
		}
		footView.showLoading();
		requestData(NEXT_PAGE, getLastId());
	}

	private void requestData(int pageType, String lastId) {
		if (!RequestManager.isNetworkAvailable(activity)) {
			loadingMore = false;
			stopRefresh();
			loadingHelper.showNetError();
			return;
		}
		CommonListRequest request = new CommonListRequest(pageType, netUrl, this);
		request.setParams(lastId, pageType == NEXT_PAGE);
		if (otherParams != null) {
			request.addParams(otherParams);
		}
		request.setRefresh(pageType == FIRST_PAGE);
		RequestManager.getInstance().addRequest(request);
	}

	private String getLastId() {
		List<BaseListData> items = adapter.getItems();
		return items.isEmpty() ? "0" : String.valueOf(items.get(items.size() - 1).getId());
	}

	private void removeFooter() {
		ListView view = listView.getRefreshableView();
		if (view.getFooterViewsCount() > 0) {
			view.removeFooterView(footView);
		}
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		hasMore = netCallBack.hasMore(request);
		if (request.getRequestId() == FIRST_PAGE) {
			List<BaseListData> items = new ArrayList<BaseListData>();
			List top = netCallBack.getTopData(request);
			if (top != null) {
				items.addAll(top);
			}
			items.addAll(netCallBack.getListData(request));
			adapter.setItems(items);
		} else {
			loadingMore = false;
			adapter.addItems(netCallBack.getListData(request));
		}
		if (!hasMore) {
			removeFooter();
		}
		stopRefresh();
		adapter.notifyDataSetChanged();
		if (adapter.getCount() == 0) {
			loadingHelper.showNoData();
		} else {
			loadingHelper.goneLoading();
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		loadingMore = false;
		stopRefresh();
		if (request.getRequestId() == NEXT_PAGE) {
			footView.showRetry();
		} else if (adapter.getCount() == 0) {
			loadingHelper.loadFail();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		requestData(FIRST_PAGE, "0");
		if (netCallBack != null) {
			netCallBack.onRefresh();
		}
	}

	@Override
	public void clickRefresh() {
		requestData(FIRST_PAGE, "0");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof BaseListData) {
			open((BaseListData) item);
		}
	}

	private void open(BaseListData item) {
		BaseInvoke invoke = item.getInvoke();
		if (clickListener != null) {
			clickListener.beforeSkip(invoke);
		}
		InvokeUtils.invoke(activity, invoke);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		visibleLastIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex >= adapter.getCount()) {
			loadNextPage();
		}
	}
}
