/*
 * Shows a pull-to-refresh list of policy items, fetched as PolicyListRequest objects queued on
 * HttpRequestManager under request ids 150001 or 150002 for a first page and 150003 for a next
 * page. A DealNetCallBack parses each response into rows; dispatchData replaces or appends them in
 * the adapter and picks the loading state. Paging relies on shared state: onScroll records
 * visibleLastIndex, onScrollStateChanged compares it with the adapter count, pullUpEnabled blocks
 * a second next-page request while one is out, and needLoad says whether another page is worth
 * asking for. A shared footer view shows either loading or a message. Tapping a row builds a
 * detail URL and passes it to InvokeUtils.
 */
package com.veldania.priritor.GreenChina.view;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veldania.priritor.GreenChina.module.GCPolicySearchItemData;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.InvokeUtils;
import com.veldania.priritor.utils.StringUtils;

import gc.PolicyListRequest;
import config.AppInfo;
import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

import java.util.List;
import java.util.Map;

import log.HttpLog;

/**
 * 政策列表页，支持下拉刷新与上拉加载更多
 */
public class GCPolicyListView extends RelativeLayout implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, LoadingView.LoadingStateListener, PullToRefreshBase.OnRefreshListener,
		HttpResponseListener {

	// 滚动到底部展示加载底层
	private CFootView footView;
	/**
	 * Set in onScroll to first visible position plus visible count; for example first 5 with 6
	 * visible gives 11, which meets the load-more test against an adapter count of 10.
	 */
	private int visibleLastIndex = 0; // 最后可视的item索引
	/**
	 * Cleared when a next-page request is sent and set again when its response arrives, so
	 * scrolling cannot queue another one meanwhile.
	 */
	private boolean pullUpEnabled = true;
	private boolean showLoading = true;
	public PullToRefreshListView listView;
	private MusicAdapter adapter;
	protected LoadingView loadingHelper;
	private Activity activity;
	private View contentView;
	private String netUrl;
	private DealNetCallBack dealNetCallBack;
	/**
	 * Starts false, so no next page is asked for until a response with items, clickRefresh or an
	 * error sets it.
	 */
	private boolean needLoad;
	private Map<String, String> otherParams;
	private ClickItemBeforeSkipListener clickItemBeforeSkip;

	public GCPolicyListView(Activity context, String netUrl) {
		super(context);
		this.netUrl = netUrl;
		initViews(context);
		bindScrollListeners();
		initData();
	}

	private void initViews(Activity context) {
		this.activity = context;

		contentView = View.inflate(context, R.layout.comment_listview, this);
		listView = (PullToRefreshListView) contentView.findViewById(R.id.comment_pull_listview);
		listView.setCanPullDown(true);
		footView = (CFootView) context.getLayoutInflater().inflate(R.layout.list_refresh_footer, null);
		footView.reset();
		loadingHelper = new LoadingView(context, contentView.findViewById(R.id.ll_data_loading));
		loadingHelper.setLoadingListener(this);
		loadingHelper.setNoDataImage(R.drawable.pb_search_no_data);
		loadingHelper.hideLoading();

	}

	public PullToRefreshListView getPullToRefreshListView() {
		return listView;
	}

	private void bindScrollListeners() {
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
	}

	/**
	 * With no network the adapter is never created here, so onRefresh and onScrollStateChanged
	 * skip their work; otherwise a first-page request with cursor "0" is queued when netUrl is
	 * non-empty.
	 */
	private void initData() {
		if (!HttpRequestManager.getInstance().isNetworkAvailable(activity)) {
			loadingHelper.showNetError();
		} else {
			if (!StringUtils.isNotEmpty(netUrl)) {
			} else {
				if (showLoading)
					loadingHelper.showLoading();
				loadPage(150002, "0", true);
			}
			adapter = new MusicAdapter(activity, null);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 是否需要显示加载框
	 * 
	 * @param isShowLoading
	 */
	public void setIsShowLoading(boolean isShowLoading) {
		this.showLoading = isShowLoading;
	}

	/**
	 * 加载页面数据
	 * 
	 * @param pullType
	 * @param lastID
	 */
	private void loadPage(int pullType, String lastID, boolean isClear) {
		// pullType becomes the request id that onHttpResponse and onHttpError switch on; 150003
		// shows the loading footer, while 150001 and 150002 remove it.
		if (!HttpRequestManager.getInstance().isNetworkAvailable(activity)) {
			loadingHelper.showNetError();
		} else {
			switch (pullType) {
			case 150003:
				addFooter();
				break;
			case 150002:
			case 150001:
				removeFooter();
				break;
			}
			PolicyListRequest request = new PolicyListRequest(pullType, netUrl, this);
			// lastID is the paging cursor from getLastId, and isClear also serves as the
			// force-refresh flag.
			request.setParams(lastID, isClear);
			if (otherParams != null) {
				request.addParams(otherParams);
			}
			request.setForceRefresh(isClear);
			HttpRequestManager.getInstance().addRequest(request);
		}
	}

	/**
	 * 移除表尾
	 */
	private void removeFooter() {
		if (listView != null) {
			ListView view = listView.getRefreshableView();
			if (view.getFooterViewsCount() > 0) {
				view.removeFooterView(footView);
			}
		}
	}

	/**
	 * 添加加载更多
	 */
	private void addFooter() {
		// The footer is attached at most once, judged by footer count, then put in its loading
		// state.
		if (listView.getRefreshableView().getFooterViewsCount() == 0)
			listView.getRefreshableView().addFooterView(footView);

		if (listView != null) {
			footView.showLoading();
			footView.setVisibility(View.VISIBLE);
			ListView view = listView.getRefreshableView();
			if (view.getFooterViewsCount() == 0) {
				view.addFooterView(footView);
			}
		}
	}

	/**
	* 在表尾显示提示信息
	*/
	private void showFooterMessage(String msg) {
		// Reuses the same footer to show text, such as the network error when paging is tried
		// offline.
		if (listView.getRefreshableView().getFooterViewsCount() == 0)
			listView.getRefreshableView().addFooterView(footView);

		if (listView != null) {
			footView.showMessage(msg);
			footView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// A pull resets visibleLastIndex and reloads from cursor "0"; offline it shows a toast and
		// calls onRefreshComplete so the pull indicator closes.
		if (adapter != null) {
			visibleLastIndex = 0;
			if (!HttpRequestManager.getInstance().isNetworkAvailable(activity)) {
				CircleNavigator.showToast(activity, R.string.cricle_manage_networkerror);
				listView.onRefreshComplete();
			} else {
				loadPage(150002, "0", true);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped; other rows are cast to GCPolicySearchItemData.
		if (position != 0) {
			GCPolicySearchItemData item = (GCPolicySearchItemData) parent.getItemAtPosition(position);
			if (item != null) {
				BaseInvoke invo = new BaseInvoke();
				if (clickItemBeforeSkip != null) {
					// The listener runs before the type and URL are set, so it may fill other
					// fields of the BaseInvoke, but any type or URL it sets is overwritten.
					clickItemBeforeSkip.onBeforeSkip(invo);
				}
				invo.setType(120);
				invo.setUrl(UrlConfig.GC_getPolicyInfo + buildDetailQuery(item.getId()));
				InvokeUtils.invoke(activity, invo);
			}
		}
	}

	/*
	* 详情页查询参数键值对
	*/
	private String buildDetailQuery(String id) {
		// id is appended without encoding; for example id "17" gives "?policyId=17&pfAppName=<app
		// name>".
		StringBuilder query = new StringBuilder();
		query.append("?");
		query.append("policyId=").append(id);
		query.append("&");
		query.append("pfAppName=").append(AppInfo.getAppName());
		return query.toString();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (adapter != null) {
			int itemsLastIndex = adapter.getCount();
			if (itemsLastIndex < 0) {
				return;
			}
			int lastIndex = itemsLastIndex;
			HttpLog.d("onScrollStateChanged", "scroller state = %s , visibleLast = %s mpushLoad = %s needload = %s",
					scrollState, visibleLastIndex, pullUpEnabled, needLoad);
			// 加载更多条件 1、停止滚动2、最后条目可见3、滚动到底部，是否点击过下一页
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex >= lastIndex
					&& pullUpEnabled && needLoad) {
				// Offline, the footer shows the network error in place of a request, and both
				// flags stay set.
				if (HttpRequestManager.getInstance().isNetworkAvailable(activity)) {
					String lastId = getLastId();
					// Both flags drop before the request, so more idle scrolls at the bottom do
					// nothing until the response.
					pullUpEnabled = false;
					needLoad = false;
					addFooter();
					loadPage(150003, lastId, true);
				} else {
					showFooterMessage(getResources().getString(R.string.cricle_manage_networkerror));
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		visibleLastIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void clickRefresh() {
		// Reloads the first page and turns paging back on.
		needLoad = true;
		loadPage(150002, "0", true);
	}

	/**
	 * The cursor is the last loaded item's display order as text, so 42 gives "42"; a null or
	 * empty list gives "0", the same cursor a first page uses.
	 */
	private String getLastId() {
		List<GCPolicySearchItemData> datas = adapter.getDatas();
		String lastId = "";
		if (datas == null) {
			lastId = "0";
		} else {
			int count = datas.size();
			if (count == 0) {
				lastId = "0";
			} else {
				GCPolicySearchItemData data = datas.get(datas.size() - 1);
				lastId = "" + data.getDisplayorder();
			}
		}
		return lastId;
	}

	@Override
	public void onHttpResponse(HttpRequest r) {
		int id = r.getRequestId();
		if (dealNetCallBack != null) {
			// Responses are handled only once a DealNetCallBack is set; hasMore is true for any
			// parsed list that has items.
			List adpterData = dealNetCallBack.parseResponse(r);
			boolean hasMore = adpterData != null && adpterData.size() != 0;
			dispatchData(id, adpterData, hasMore);

			// Runs after dispatchData for each id, ending any pull animation and redrawing the
			// list.
			listView.onRefreshComplete();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * First-page ids replace the adapter data, and an empty page removes the footer and stops
	 * paging. Next-page responses restore pullUpEnabled and append items, keeping paging on while
	 * pages come back non-empty.
	 */
	private void dispatchData(int id, List adpterData, boolean hasMore) {
		switch (id) {
		case 150001:
		case 150002:
			if (!hasMore) {
				removeFooter();
				needLoad = false;
			} else {
				needLoad = true;
			}
			adapter.setDatas(adpterData);
			break;
		case 150003:
			pullUpEnabled = true;
			if (adpterData != null && adpterData.size() > 0) {
				adapter.addDatas(adpterData);
				needLoad = true;
			} else {
				if (!hasMore) {
					removeFooter();
					needLoad = false;
				} else {
					needLoad = true;
				}
			}
			break;
		default:
			break;
		}
		// For any id, an empty adapter shows the no-data state; otherwise the loading overlay is
		// hidden.
		if (adapter.getCount() == 0) {
			loadingHelper.showNoData();
		} else {
			loadingHelper.hideLoading();
		}
	}

	public void resetAdapter() {
		adapter.setDatas(null);
		adapter.notifyDataSetChanged();
		loadingHelper.hideLoading();
	}

	@Override
	public void onHttpError(HttpRequest r) {
		int id = r.getRequestId();
		switch (id) {
		case 150001:
		case 150002:
		case 150003:
			// Each paging id ends the pull animation and picks no-data or a hidden overlay by
			// adapter count before the callback is told.
			listView.onRefreshComplete();

			needLoad = true;
			if (adapter != null && adapter.getCount() <= 0) {
				loadingHelper.showNoData();
			} else {
				loadingHelper.hideLoading();
			}
			dealNetCallBack.onError();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpStart(HttpRequest r) {
	}

	public void setPullDown(boolean canPullDown) {
		listView.setCanPullDown(canPullDown);
	}

	public void setOtherParams(Map<String, String> params) {
		this.otherParams = params;
	}

	public void setNetUrl(String netUrl) {
		// Changing the URL reloads at once from cursor "0" under a first-page id, so the rows are
		// replaced.
		this.netUrl = netUrl;
		if (showLoading)
			loadingHelper.showLoading();
		loadPage(150002, "0", true);
	}

	public void setDealNetCallBack(DealNetCallBack dealNetCallBack) {
		this.dealNetCallBack = dealNetCallBack;
	}

	public void scrollToTop() {
		if (listView != null) {
			ListView refreshableView = listView.getRefreshableView();
			if (refreshableView != null) {
				refreshableView.setSelection(0);
			}
		}
	}

	/**
	 * parseResponse turns a raw response into the rows given to the adapter; onError is called for
	 * each failed request under a paging id.
	 */
	public static interface DealNetCallBack {
		List parseResponse(HttpRequest r);

		void onError();
	}

	public static interface ClickItemBeforeSkipListener {
		void onBeforeSkip(BaseInvoke base);
	}

	public ClickItemBeforeSkipListener getClickItemBeforeSkip() {
		return clickItemBeforeSkip;
	}

	public void setClickItemBeforeSkip(ClickItemBeforeSkipListener clickItemBeforeSkip) {
		this.clickItemBeforeSkip = clickItemBeforeSkip;
	}

	public void hideLoading() {
		if (loadingHelper != null)
			loadingHelper.hideLoading();
	}

	public void showLoadingView() {
		if (loadingHelper != null)
			loadingHelper.showLoading();
	}
}
