/*
 * Shows a paged, pull-to-refresh list of essence posts for the srp_id, tag_id and interest_id that
 * invoke puts in the intent. doLoadData checks listEnd, loading and the network, then
 * requestEssenceList sends the page request and records it as currentRequest. onHttpResponse
 * passes on only the reply to that latest request, and handleListResult either replaces the items
 * (refresh) or appends them and advances pageIndex. The scroll listener asks for the next page
 * when the list is idle at its last item. The flags loading, refreshing, listEnd, canLoadMore and
 * hasMoreList are shared by these paths. New-post broadcasts are forwarded through a Handler to
 * the data loader.
 */
package com.veldania.priritor.activeshow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.EssenceDataLoader;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.circle.activity.PublishActivity;
import com.veldania.priritor.circle.model.CircleResponseResultItem;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;

import app.feed.EssenceListRequest;

import app.forum.ResultCallback;

import callback.ActionCallback;

import http.HttpRequest;
import http.HttpRequestManager;

import java.util.List;

public class EssenceActivity extends RightSwipeActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, LoadingView.LoadingStateListener {
	private ImageButton backButton;
	private TextView titleText;
	private PullToRefreshListView listView;
	private ListDataAdapter listAdapter;
	private EssenceDataLoader listManager;
	/**
	 * pageIndex starts at 1, is reset to 1 by pull-to-refresh and only rises after a non-empty
	 * page. pageSize also marks the last page when a reply is short.
	 */
	private int pageIndex = 1, pageSize = 10;
	private boolean refreshing = false;
	private int lastVisibleIndex = 0, tagId;
	private boolean listEnd = false;
	private boolean loading = false;
	private boolean loaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_essence);
		setCanRightSwipe(true);
		// Must run first, because loadData and setListeners use the adapter, loader, loadingView
		// and moreText created there.
		initViews();
		loadData();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadData() {
		doLoadData();
	}

	private ActionCallback roleChangeListener;

	/**
	 * set on role change listener
	 */
	public void setOnRoleChangeListener(ActionCallback onRoleChangeListener) {
		this.roleChangeListener = onRoleChangeListener;
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		moreText.setOnClickListener(this);
		listView.setOnScrollListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!HttpRequestManager.getInstance().isNetworkAvailable(
						(Context) MainApplication.getInstance())) {
					ToastHelper.makeText(EssenceActivity.this,
							R.string.cricle_manage_networkerror, Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Position 0 and positions past the adapter's item count are ignored, so only
				// positions 1 to count open an item.
				if (position == 0 || position > listAdapter.getCount()) {
					return;
				}
				BaseListData item = (BaseListData) parent.getAdapter().getItem(
						position);
				if (item != null) {
					// Marks the item read before opening it; the notify below redraws the row in
					// its read state.
					item.setHasRead(true);
					listManager.openItem(item);
				}
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				listAdapter.notifyDataSetChanged();
			}
		});
		listManager.setLoadFinishCallback(new ResultCallback() {
			@Override
			public void onResult(Object obj) {
				loadingView.goneLoading();
				listView.resetRefresh();
			}
		});
		listManager.setRoleChangeCallback(new ResultCallback() {
			@Override
			public void onResult(Object obj) {
				if (roleChangeListener != null) {
					roleChangeListener.onCallback(obj);
				}
			}
		});
		// pull to refresh
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resets paging and end state and asks for page 1 with last id "0". Setting
				// refreshing makes the reply replace the items rather than append them.
				lastVisibleIndex = 0;
				listEnd = false;
				pageIndex = 1;
				noMoreData = false;
				refreshing = true;
				requestEssenceList(UserManager.getInstance().getToken(), srpId, "0",
						pageIndex, pageSize, tagId);
			}
		});
		listView.setOnTimeRefreshListener(new PullToRefreshBase.OnTimeRefreshListener() {
			@Override
			public void onTimeRefresh() {
				// lastRefreshTime holds milliseconds as a string and is set on every HTTP
				// response.
				if (lastRefreshTime != null) {
					String time = StringUtils.formatTime(lastRefreshTime);
					listView.setRefreshTime(time);
				}
			}
		});

		loadingView.setStateListener(this);
	}

	@SuppressWarnings("unchecked")
	private void doLoadData() {
		// At the end of the list, only scroll loading is switched off. While a request is in
		// flight, repeated calls are dropped.
		if (listEnd) { // listEnd
			canLoadMore = false;
		} else if (loading) { // 正在加载数据
			return;
		} else {
			if (!HttpRequestManager.getInstance().isNetworkAvailable((Context) MainApplication.getInstance())) { // network error
			// Without a network, an empty list shows the full-screen error. Otherwise a toast
			// appears and the more text is shown, and tapping it calls loadData again.
			if(listAdapter.getCount() <= 0){
					loadingView.showNetError();
				}else{
					CircleNavigator.showToast((Context) this, R.string.cricle_manage_networkerror);
					if(moreText.getVisibility() == View.GONE){
						moreText.setText(R.string.mores);
						moreText.setVisibility(View.VISIBLE);
					}
				}
				return;
			} else {
				if (moreText.getVisibility() == View.VISIBLE) {
					moreText.setVisibility(View.GONE);
				}
				// Stays true until handleListResult or onHttpError clears it, so only one page
				// request runs at a time.
				loading = true;
				if (listAdapter != null) {
					requestEssenceList(UserManager.getInstance().getToken(), srpId,
							getLastId(), pageIndex, pageSize, tagId);
					Log.e("TAG", "【ESS】srp_id:" + srpId + "page:"+pageIndex+" psize:"+pageSize+"      lastid:" + getLastId()+"tag_id:"+tagId);
				}
			}
		}
	}

	/**
	 * Returns the id of the last item in the adapter, or "0" when there is no adapter, no list or
	 * an empty list.
	 */
	public String getLastId() {
		if (listAdapter == null) {
			return "0";
		}
		final List<BaseListData> list = listAdapter.getItems();
		if (list == null) {
			return "0";
		}
		int count = list.size();
		if (count == 0) {
			return "0";
		}
		BaseListData infonew = list.get(list.size() - 1);
		return infonew.getId() + "";
	}

	public void update(CircleResponseResultItem tem, int resultType) {
		// Passes the item and result type in a Message, so onCircleItem runs on the handler's
		// looper, the one of the thread that created this activity.
		Message msg = handler.obtainMessage();
		msg.obj = tem;
		msg.arg1 = resultType;
		msg.sendToTarget();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			listManager.onCircleItem((CircleResponseResultItem) msg.obj,
					msg.arg1);
		}
	};
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			int resultType = intent.getIntExtra("resultType", 0);
			// Only ACTION_NEW_POST is forwarded; a missing resultType becomes 0.
			if (action != null
					&& PublishActivity.ACTION_NEW_POST.equals(action)) {
				CircleResponseResultItem item = (CircleResponseResultItem) intent
						.getSerializableExtra("ACTION_KEY_RESPONSEITEM");
				EssenceActivity.this.update(item, resultType);
			}
		}
	};

	private void requestEssenceList(String token, String srp_id, String last_id,
			int page, int psize, int tag_id) {
		EssenceListRequest req = new EssenceListRequest(10006, this);
		req.setParams(token, srp_id, last_id, page, psize, tag_id);
		String cacheKey = req.getCacheKey();
		// The cache is used only when the manager reports state 1 for this request's key.
		if (HttpRequestManager.getInstance().getCacheState(cacheKey) == 1) {
			req.setUseCache(true);
		} else {
			req.setUseCache(false);
		}
		// Stored so that onHttpResponse and onHttpError can ignore replies to requests that a
		// newer one has replaced.
		currentRequest = req;
		HttpRequestManager.getInstance().doRequest(req);
	}

	private LoadingView loadingView;
	private long interestId;
	private TextView moreText;
	private View footerView;
	private String srpId;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_goback);
		titleText = (TextView) findViewById(R.id.tv_essence_name);
		titleText.setText("精华区");
		applyTitleTextStyle(titleText);
		applyLayoutStyle(R.id.essence_layout);

		srpId = getIntent().getStringExtra("srp_id");
		// A missing tag_id becomes -1 and a missing interest_id 0.
		tagId = getIntent().getIntExtra("tag_id", -1);
		loadingView = new LoadingView(this,
				findViewById(R.id.ll_data_loading));
		loadingView.startLoading();
		interestId = getIntent().getLongExtra("interest_id", 0);

		listView = (PullToRefreshListView) findView(R.id.essence_content);
		footerView = getLayoutInflater().inflate(
				R.layout.cricle_single_list_refresh_footer, null);
		listView.setOnRefreshListener(refreshListener);

		moreText = (TextView) footerView.findViewById(R.id.get_more);
		moreText.setFocusableInTouchMode(false);

		listAdapter = new ListDataAdapter(this, null);
		listManager = new EssenceDataLoader(this, interestId);
		// The loader is bound to the adapter and to the inner ListView, and the adapter keeps a
		// link back to the loader.
		listManager.attach(listAdapter, getPullToRefreshListView()
				.getRefreshableView());
		listAdapter.setListManager(listManager);

		// The footer is added but hidden; it is shown only when a scroll-triggered load starts.
		listView.getRefreshableView().addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		listView.getRefreshableView()
				.setFooterDividersEnabled(false);
		listView.getRefreshableView()
				.setHeaderDividersEnabled(false);

		listView.setAdapter(listAdapter);

		IntentFilter filter = new IntentFilter();
		filter.addAction(PublishActivity.ACTION_NEW_POST);
		// The receiver is unregistered in onDestroy.
		PublishActivity.registerNewPostReceiver(this, receiver, filter);
	}

	public PullToRefreshListView getPullToRefreshListView() {
		return listView;
	}

	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;

	private boolean noMoreData;

	private String lastRefreshTime;

	@Override
	public void onHttpResponse(HttpRequest request) {
		lastRefreshTime = System.currentTimeMillis() + "";
		super.onHttpResponse(request);
		switch (request.getMethodId()) {
		case 10006:
			if (request == currentRequest) {
				getNewEssencePostListDataTo(request);
			}
			break;
		}
	}

	@SuppressWarnings("unchecked")
	public void getNewEssencePostListDataTo(HttpRequest request) {
		// A refresh reply replaces the items (mode 0); any other reply appends (mode 1).
		if (refreshing) {
			if (loadingView.isLoading) {
				loadingView.goneLoading();
			}
			listView.onRefreshComplete();
			refreshing = false;
			handleListResult(request, 0);
		} else {
			loadingView.goneLoading();
			handleListResult(request, 1);
		}

		loaded = true;
	}

	private boolean hasMoreList;

	// The latest list request; responses to earlier ones are ignored.
	private Object currentRequest;

	private boolean footerRemoved;

	@SuppressWarnings("unchecked")
	private void handleListResult(HttpRequest request, int refreshMode) {
		// The reply is a list: index 0 is the has-more Boolean, 1 the top items, 2 the focus
		// items, 3 the news items and 4 the posts.
		List list = (List) request.getResponse();

		hasMoreList = (Boolean) list.get(0);

		final List<BaseListData> toplist, focusList, newslist;
		toplist = (List<BaseListData>) list.get(1);
		focusList = (List<BaseListData>) list.get(2);
		newslist = (List<BaseListData>) list.get(3);
		List posts = (List) list.get(4);

		loading = false;
		// An empty first page clears the list, removes the footer and shows the no-data state.
		// footerRemoved makes the next non-empty reply add the footer back.
		if (pageIndex == 1 && newslist.isEmpty()) {
			listAdapter.clearItems();
			noMoreData = true;
			listView.onRefreshComplete();
			listView.getRefreshableView()
					.removeFooterView(footerView);
			footerRemoved = true;
			loadingView.showNoData();
		} else {
			if (footerRemoved) {
				listView.getRefreshableView().addFooterView(footerView);
				footerRemoved = false;
			}
			if (!newslist.isEmpty()) {
				if (refreshMode == 0) {
					listAdapter.clearItems();
					addTopAndNews(toplist, focusList, newslist);
				} else {
					listAdapter.addItems(newslist);
					footerView.setVisibility(View.GONE);
				}
				// pageIndex only advances when items arrived, so an empty later page asks for the
				// same page again next time.
				pageIndex++;
				listView.onRefreshComplete();
			}
			// A short page marks the end. For example, 7 items with a pageSize of 10 set listEnd,
			// and the next doLoadData then turns canLoadMore off.
			if (newslist == null || newslist.isEmpty()
					|| newslist.size() < pageSize) {
				listEnd = true;
				if (listAdapter.getCount() != 0) {
					moreText.setVisibility(View.VISIBLE);
					moreText.setText("");
				}
			}
			// Re-enabled after each handled reply, since the scroll trigger turned it off before
			// loading.
			canLoadMore = true;
			listAdapter.notifyDataSetChanged();
		}
	}

	private void addTopAndNews(List<BaseListData> toplist,
			List<BaseListData> focusList, List<BaseListData> newslist) {
		// The focus items are wrapped in one carousel item with view type 20 and put at the front
		// of toplist; the adapter is then given newslist.
		if (focusList != null && focusList.size() > 0) {
			CrouselItemBean crouselItemBean = new CrouselItemBean();
			crouselItemBean.setViewType(20);
			crouselItemBean.setFocus(focusList);
			toplist.add(0, crouselItemBean);
		}
		listAdapter.setItems(newslist);
	}

	@Override
	public void onHttpError(HttpRequest request) {
		super.onHttpError(request);
		switch (request.getMethodId()) {
		case 10006:
			// Errors from replaced requests are ignored; for the current one, the flags are reset
			// so loading can be tried again.
			if (request != currentRequest) {
				break;
			}
			loading = false;
			refreshing = false;
			canLoadMore = true;
			loadingView.goneLoading();
			listView.onRefreshComplete();
			break;
		}
	}

	private boolean canLoadMore;

	private static long lastClickTime;

	/**
	 * Starts this activity with the three extras that initViews reads.
	 */
	public static void invoke(Context context, String srp_id, int tag_id, long interest_id) {
		Intent i = new Intent(context, EssenceActivity.class);
		i.putExtra("srp_id", srp_id);
		i.putExtra("tag_id", tag_id);
		i.putExtra("interest_id", interest_id);
		context.startActivity(i);
	}

	@Override
	public void clickRefresh() {
		// The retry from the loading view forces a fresh load, but clicks too close together are
		// ignored.
		if (!isFastDoubleClick()) {
			listEnd = false;
			loading = false;
			refreshing = true;
			loadData();
		}
	}

	// clicks within 800 ms of the last accepted one count as double clicks
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// If the last accepted click was at 1000 ms, a click at 1500 ms (500 ms gap) is rejected
		// and a click at 1900 ms is accepted. Rejected clicks do not move lastClickTime.
		if (timeD < 800L) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int lastIndex = listAdapter.getCount();
		if (lastIndex < 0) {
			return;
		}
		Log.e("TAG", "lastIndex ====" + lastIndex);

		// Loads the next page only when scrolling has stopped, the last row matches the item
		// count, and both canLoadMore and hasMoreList are true. canLoadMore is cleared at once so
		// one stop starts one load.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == lastIndex && canLoadMore && hasMoreList) {
			footerView.setVisibility(View.VISIBLE);
			canLoadMore = false;
			loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With firstVisibleItem 5 and 7 visible rows this gives 10, which equals a count of 10
		// items. Once listEnd is set, one is added.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
		if (listEnd) {
			lastVisibleIndex += 1;
		}
		Log.e("TAG", "firstVisibleItem ===" + firstVisibleItem
				+ "     visibleItemCount ===" + visibleItemCount
				+ "    visibleLast ===" + lastVisibleIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_goback: {
			onBackPressed();
			break;
		}
		case R.id.get_more:
			loadData();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is caught and printed, so onDestroy still finishes.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
