/*
 * Shows a paged, pull-to-refresh list of essence posts for the srp id, tag id and interest id
 * passed through start(). requestNextPage and the pull-to-refresh listener both go through
 * sendEssenceRequest, which stores the request in currentRequest and queues it with
 * RequestManager. onRequestFinished and onRequestFailed drop any response that is not that
 * request. handleEssenceResult unpacks the response list and either replaces the adapter's items
 * on a refresh (putting a carousel item first) or appends them on load-more, then advances page
 * and sets reachedEnd when a page comes back short. The loading, canLoadMore, hasNextPage and
 * reachedEnd flags decide whether scroll and button loads may send a request.
 */
package com.veldania.priritor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;

import app.forum.ResultCallback;

import app.feed.EssenceListRequest;

import http.RequestManager;
import http.Request;

import java.util.List;

/**
 * 精华区
 */
public class EssenceActivity extends RightSwipeActivity implements
		OnClickListener, OnScrollListener, LoadingController.RetryListener {

	/**
	 * 精华区开启时传递的参数
	 */
	private long interestId;
	/**
	 * Both come from intent extras, with tagId defaulting to -1 when absent, and both are sent
	 * with every list request.
	 */
	String srpId;
	int tagId;

	// when intent extras
	private static final String EXTRA_SRP_ID = "srp_id";
	private static final String EXTRA_TAG_ID = "tag_id";
	private static final String EXTRA_INTEREST_ID = "interest_id";

	// ui code
	private ImageButton backButton;
	private TextView titleView;
	private TextView moreTextView;
	private View footerView;

	LoadingController loadingController;
	PullToRefreshListView pullRefreshListView;

	/**
	 * 1-based page number, sent as the request offset; pull-to-refresh resets it to 1, and it goes
	 * up only after a page with at least one item arrives.
	 */
	int page = 1;
	int pageSize = 10;

	/**
	 * Cleared when a scroll-to-bottom load starts and set again once a response or failure is
	 * handled, so the idle-scroll trigger fires once per request.
	 */
	private boolean canLoadMore;
	/**
	 * Chooses the replace path (type 0) over the append path (type 1) when a list response is
	 * handled.
	 */
	boolean isRefreshing = false;

	ListDataAdapter adapter;
	EssenceDataLoader essenceLoader;
	/**
	 * Taken from element 0 of each response; the scroll trigger loads more only while it is true.
	 */
	private boolean hasNextPage;
	boolean noData;

	/**
	 * Computed in onScroll and compared with the adapter count to detect that the list bottom is
	 * visible.
	 */
	int lastVisiblePosition = 0;
	/**
	 * Set when a page returns fewer than pageSize items; requestNextPage then only clears
	 * canLoadMore and sends nothing.
	 */
	boolean reachedEnd = false;
	private com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase.OnRefreshListener<ListView> refreshListener;
	ResultCallback externalCallback;

	/**
	 * 是否正在加载中
	 */
	private boolean loading = false;

	/**
	 * 是否有新增数据返回
	 */
	private boolean requestDone;

	// The latest list request; responses to earlier ones are ignored.
	private Object currentRequest;

	/**
	 * Records that the footer was detached for an empty first page, so the next non-empty result
	 * re-adds it exactly once.
	 */
	private boolean footerRemoved;

	/**
	 * Receives the messages queued by postNewItem, with the post item in obj and the result type
	 * in arg1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			EssenceDataLoader loader = essenceLoader;
			Object obj = msg.obj;
			int type = msg.arg1;
		}
	};

	/**
	 * Registered in onCreate through PublishActivity and unregistered in onDestroy; each
	 * ACTION_NEW_POST broadcast forwards its serialized post item and resultType (0 when absent)
	 * to postNewItem.
	 */
	private BroadcastReceiver newPostReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			int resultType = intent.getIntExtra("resultType", 0);

			if (null != action) {
				if ("ACTION_NEW_POST".equals(action)) {
					CircleResponseResultItem item = (CircleResponseResultItem) intent
							.getSerializableExtra("ACTION_KEY_RESPONSEITEM");
					postNewItem(item, resultType);
				}
			}
		}
	};

	/**
	 * 最后刷新时间
	 */
	String lastRefreshTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_essence);
		setCanRightSwipe(true);

		backButton = (ImageButton) findViewById(R.id.ib_goback);

		titleView = (TextView) findViewById(R.id.tv_essence_name);
		titleView.setText("精华区");

		srpId = getIntent().getStringExtra(EXTRA_SRP_ID);
		tagId = getIntent().getIntExtra(EXTRA_TAG_ID, -1);
		loadingController = new LoadingController(this,
				findViewById(R.id.ll_data_loading));
		// The overlay stays up until finishLoading runs in the loader callback or in one of the
		// request handlers.
		loadingController.startLoading();

		// Defaults to 0 when the extra is missing; the loader is built with this value.
		interestId = getIntent().getLongExtra(EXTRA_INTEREST_ID, 0);


		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.essence_content);
		footerView = getLayoutInflater().inflate(
				R.layout.cricle_single_list_refresh_footer, null);
		pullRefreshListView.setOnRefreshListener(refreshListener);
		moreTextView = (TextView) footerView.findViewById(R.id.get_more);
		moreTextView.setFocusableInTouchMode(false);
		// The adapter starts without items; getLastId returns "0" while its list is null or empty.
		adapter = new ListDataAdapter(this, null);
		essenceLoader = new EssenceDataLoader(this, interestId);
		essenceLoader.attach(adapter, pullRefreshListView.getRefreshableView());
		adapter.setDataLoader(essenceLoader);
		// The footer is added before setAdapter, which older ListView versions require.
		pullRefreshListView.getRefreshableView().addFooterView(footerView);
		// Kept hidden until a scroll-triggered load shows it; a load-more result hides it again.
		footerView.setVisibility(View.GONE);
		// 去除listview的横线
		pullRefreshListView.getRefreshableView().setFooterDividersEnabled(false);
		pullRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
		pullRefreshListView.setAdapter(adapter);
		// 注册新帖广播
		IntentFilter newPostFilter = new IntentFilter();
		newPostFilter.addAction("ACTION_NEW_POST");
		PublishActivity.registerNewPostReceiver(this, newPostReceiver, newPostFilter);

		// The first page is requested with lastId "0" because the adapter has no items yet.
		requestNextPage();
		backButton.setOnClickListener(this);
		moreTextView.setOnClickListener(this);
		pullRefreshListView.setOnScrollListener(this);
		pullRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 判断网络
				if (!RequestManager.getInstance()
						.isNetworkAvailable(MainApplication.getInstance())) {
					ToastUtil.makeText(EssenceActivity.this,
							R.string.cricle_manage_networkerror,
							Toast.LENGTH_SHORT);
					ToastUtil.show();
				} else {
					if (position == 0
							|| position > adapter.getCount()) {
						// loading...和没理页面点击误操作的处理，作用是改掉这种点击行为
					} else {

						BaseListData item = (BaseListData) parent
								.getAdapter().getItem(position);

						// 标记为已读
						if (item != null) {

							item.setHasRead(true);
							essenceLoader.openItem(item);
						}

						EssenceActivity.this
								.overridePendingTransition(R.anim.left_in,
										R.anim.left_out);

						// Redraws so that the read flag set above is shown.
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		// The loader reports that it is done through this callback, which hides the overlay and
		// resets the pull state.
		essenceLoader.setLoadFinishCallback(new ResultCallback() {

			@Override
			public void onResult(Object object) {
				loadingController.finishLoading();
				pullRefreshListView.resetRefreshState();

			}
		});
		essenceLoader.setResultCallback(new ResultCallback() {

			@Override
			public void onResult(Object object) {
				if (externalCallback != null) {
					externalCallback.onResult(object);
				}
			}
		});

		// Pull-to-refresh resets paging to page 1 and sends lastId "0" without checking the
		// loading flag; isRefreshing makes the response replace the list.
		pullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						page = 1;
						reachedEnd = false;
						noData = false;
						isRefreshing = true;
						lastVisiblePosition = 0;
						sendEssenceRequest(UserManager.getInstance().getToken(),
								srpId, "0",
								page, pageSize,tagId);
					}
				});
		// Load-more only updates the "last updated" label, using the millisecond text stored in
		// lastRefreshTime.
		pullRefreshListView.setOnLoadMoreListener(new PullToRefreshBase.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (lastRefreshTime != null) {
					String refreshText = StringUtils
							.convertTime(lastRefreshTime);
					pullRefreshListView.setLastUpdatedLabel(refreshText);
				}
			}
		});
		loadingController.setRetryListener(this);
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sends the next page unless paging has ended or a request is already pending; without a
	 * network it shows an error and sends nothing.
	 */
	private void requestNextPage() {
		if (reachedEnd) {
			canLoadMore = false;
		} else { // 判断网络
			if (!loading) {
				if (!RequestManager.getInstance().isNetworkAvailable(
						MainApplication.getInstance())) {
					// An empty list gets the full-screen network error; otherwise a toast appears
					// and the "more" text is shown, and tapping it calls this method again.
					if (adapter.getCount() <= 0) {
						loadingController.showNetError();
					} else {
						CircleNavigator.showToast(
								this,
								R.string.cricle_manage_networkerror);
						if (moreTextView.getVisibility() == View.GONE) {
							moreTextView.setText(R.string.mores);
							moreTextView.setVisibility(View.VISIBLE);
						}
					}
				} else {
					if (moreTextView.getVisibility() == View.VISIBLE) {
						moreTextView.setVisibility(View.GONE);
					}
					// Set before sending and cleared in handleEssenceResult or onRequestFailed, so
					// further calls do nothing until then.
					loading = true;
					if (null != adapter) {
						sendEssenceRequest(UserManager.getInstance().getToken(),
								srpId, getLastId(),
								page, pageSize,tagId);
						StringBuilder sb = new StringBuilder(
								"【ESS】srp_id:");
						sb.append(srpId);
						sb.append("page:");
						sb.append(page);
						sb.append(" psize:");
						sb.append(pageSize);
						sb.append("      lastid:");
						sb.append(getLastId());
						sb.append("tag_id:");
						sb.append(tagId);
					}
				}
			}
		}
	}

	/**
	 * Returns the id of the adapter's last item as text, or "0" when the adapter or its list is
	 * null or empty; items with ids 5, 9 and 12 give "12".
	 */
	private String getLastId() {
		if (null == adapter) {
			return "0";
		} else {
			List<BaseListData> data = adapter.getItems();
			if (null == data) {
				return "0";
			} else {
				if (data.size() == 0) {
					return "0";
				} else {
					BaseListData item = data.get(data.size() - 1);
					return item.getId() + "";
				}
			}
		}
	}

	/**
	 * 把收到的帖子数据推送到handler处理
	 * 
	 * @param item
	 *            帖子数据
	 * @param type
	 *            结果类型
	 */
	public void postNewItem(CircleResponseResultItem item, int type) {
		// 不需要处理，直接通知更新数据
		Message msg = handler.obtainMessage();
		// The message comes from the handler's own pool, and sendToTarget delivers it to that
		// handler.
		msg.obj = item;
		msg.arg1 = type;
		msg.sendToTarget();
	}

	// 发送精华区描的请求
	final void sendEssenceRequest(String token, String srpId,
			String lastId, int offset, int pageSize, int tag_id) {
		// Type 10006 matches the cases in onRequestFinished and onRequestFailed; the page number
		// is passed as the offset.
		EssenceListRequest essenceRe = new EssenceListRequest(
				10006, this);
		essenceRe.setParams(token, srpId, lastId, offset, pageSize, tag_id);
		// 设置缓存标识
		String key = essenceRe.getCacheKey();
		// Force-cache is set only when RequestManager reports status 1 for this request's cache
		// key.
		if (RequestManager.getInstance()
				.getCacheStatus( key) == 1) {
			essenceRe.setForceCache(true);
		} else {
			essenceRe.setForceCache(false);
		}
		// Stored before addRequest so that this request's response matches, while any older
		// request still in flight is then ignored.
		currentRequest = essenceRe;
		RequestManager.getInstance().addRequest(essenceRe);
	}

	@Override
	public void onRequestFinished(Request request) {
		// Recorded for every finished request of any type, including ignored ones, as epoch
		// milliseconds in text.
		lastRefreshTime = System.currentTimeMillis() + "";
		super.onRequestFinished(request);
		switch (request.getRequestType()) {
		case 10006:
			// A superseded response, for example a load-more overtaken by a pull-to-refresh, is
			// dropped; handling the newer request clears the flags.
			if (request != currentRequest) {
				break;
			}
			if (isRefreshing) {
				if (loadingController.isLoading) {
					loadingController.finishLoading();
				}
				pullRefreshListView.onRefreshComplete();
				isRefreshing = false;
				handleEssenceResult(request, 0);
			} else {
				loadingController.finishLoading();
				handleEssenceResult(request, 1);
			}
			requestDone = true; 
		}
	}

	@SuppressWarnings("unchecked")
	private void handleEssenceResult(Request request, int type) {
		List<Object> result = (List<Object>) request.getResponse();
		hasNextPage = (Boolean) result.get(0);
		List<BaseListData> beans = (List<BaseListData>) result.get(1);
		List<BaseListData> focusList = (List<BaseListData>) result.get(2);
		List<BaseListData> newslist = (List<BaseListData>) result.get(3);
		result.get(4);
		
		loading = false;
		// An empty first page clears the list, detaches the footer and shows the no-data view,
		// returning before page or reachedEnd change.
		if (page == 1) {
			if (newslist.isEmpty()) { // 第一次拉取即无数据
				adapter.clearItems();

				noData = true;
				pullRefreshListView.onRefreshComplete();
				pullRefreshListView.getRefreshableView()
						.removeFooterView(footerView);
				footerRemoved = true;
				loadingController.showNoData();
				return;
			}
		}
		if (footerRemoved) {
			pullRefreshListView.getRefreshableView().addFooterView(footerView);
			footerRemoved = false;
		}

		if (!newslist.isEmpty()) {
			if (type == 0) { // 刷新
				adapter.clearItems();
				// A carousel item of view type 20 wrapping the focus list goes first in newslist
				// and counts toward its size below: 9 news items plus the carousel give 10, which
				// is not treated as a short page.
				if (null != focusList && focusList.size() > 0) {
					CrouselItemBean focusItem = new CrouselItemBean();
					focusItem
							.setViewType(20);
					focusItem.setFocus(focusList);
					newslist.add(0, focusItem);
				}
				adapter.setItems(newslist);

			} else { // 加载更多
				adapter.addItems(newslist);
				footerView.setVisibility(View.GONE);
			}
			// The page advances only when items arrived, so an empty later page is not skipped on
			// the next request.
			page++;
			pullRefreshListView.onRefreshComplete();
		}

		// An empty page, or one shorter than pageSize, ends paging; with pageSize 10, 7 items set
		// reachedEnd, and the "more" view is shown with empty text as an end marker.
		if (newslist == null || newslist.isEmpty()) {
			reachedEnd = true;

			if (adapter.getCount() != 0) {
				moreTextView.setVisibility(View.VISIBLE);
				moreTextView.setText("");
			}
		} else if (newslist.size() < pageSize) {
			reachedEnd = true;
			if (adapter.getCount() != 0) {
				moreTextView.setVisibility(View.VISIBLE);
				moreTextView.setText("");
			}
		}
		// Set again even after reachedEnd; requestNextPage then clears it without sending.
		canLoadMore = true;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestFailed(Request request) {
		super.onRequestFailed(request);
		switch (request.getRequestType()) {
		case 10006:
			if (request != currentRequest) {
				break;
			}
			loading = false;
			isRefreshing = false;
			canLoadMore = true;
			loadingController.finishLoading();
			pullRefreshListView.onRefreshComplete();
			break;
		}
	}

	/**
	 * Starts the activity with the three extras that onCreate reads.
	 */
	public static void start(Context context, String srpId, int tagId, long interestId) {
		Intent intent = new Intent(context, EssenceActivity.class);
		intent.putExtra(EXTRA_SRP_ID, srpId);
		intent.putExtra(EXTRA_TAG_ID, tagId);
		intent.putExtra(EXTRA_INTEREST_ID, interestId);
		context.startActivity(intent);
	}

	/**
	 * Static, so the 800 ms window is shared by every instance.
	 */
	private static long lastClickTime;

	@Override
	public void onRefresh() {
		boolean isDoubleClick;
		long time = System.currentTimeMillis();
		long timeDiff = time - lastClickTime;
		// 800ms 内的重复点击忽略
		if (timeDiff < 800) {
			isDoubleClick = true;
		} else {
			lastClickTime = time;
			isDoubleClick = false;
		}
		if (!isDoubleClick) {
			reachedEnd = false;
			loading = false;
			isRefreshing = true;
			requestNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int totalItemCount = adapter.getCount();
		if (totalItemCount < 0) {
			return;
		}
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisiblePosition == totalItemCount) {
			if (canLoadMore && hasNextPage) {
				footerView.setVisibility(View.VISIBLE);
				canLoadMore = false;
				requestNextPage();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With firstVisibleItem 3 and visibleItemCount 9 this gives 10, so a 10-item list triggers
		// a load; after reachedEnd the value is one higher.
		lastVisiblePosition = firstVisibleItem + visibleItemCount - 2;
		if (reachedEnd) {
			lastVisiblePosition++;
		}

		StringBuilder sb = new StringBuilder("firstVisibleItem ===");
		sb.append(firstVisibleItem);
		sb.append("     visibleItemCount ===");
		sb.append(visibleItemCount);
		sb.append("    visibleLast ===");
		sb.append(lastVisiblePosition);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_goback:
			onBackPressed();
			break;
		case R.id.get_more:
			requestNextPage();
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver not registered on this
		// context; the catch keeps onDestroy from failing.
		try {
			unregisterReceiver(newPostReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
