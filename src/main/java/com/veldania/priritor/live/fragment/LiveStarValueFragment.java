/*
 * Lists a star's live items, forecasts and series in a pull-to-refresh ListView, paging with
 * LiveListRequest objects that RequestSender sends with this fragment as the response listener.
 * init creates the adapter, registers a local broadcast receiver and sends the first 1008 load.
 * Pull-down also sends 1008, while scrolling to the end with hasMore set sends 10010 with the last
 * item's sort info as a cursor. onHttpResponse and onHttpError route results into handleResponse
 * or into error states. canLoad is cleared by loadData and set again on a response, which stops
 * scroll-triggered and retry loads from starting while one is pending.
 */
package com.veldania.priritor.live.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.AttachStateHelper;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.BaseLiveListData;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.net.HttpResponseListener;
import com.veldania.priritor.live.net.HttpResult;
import com.veldania.priritor.live.net.LiveListRequest;
import com.veldania.priritor.live.utils.ViewHolders;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.live.utils.LiveItemOpener;
import com.veldania.priritor.live.utils.NetworkUtils;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import adapter.LiveListAdapter;

import live.engine.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class LiveStarValueFragment extends SRPFragment implements AbsListView.OnScrollListener,
		HttpResponseListener, LoadingView.LoadingStateListener {
	/**
	 * One past the index of the last visible row; it is updated on every scroll and compared with
	 * the adapter count to detect the end of the list.
	 */
	private int visibleEnd = 0;
	private CFootView footerView;
	private PullToRefreshListView listView;
	/**
	 * Prevents overlapping requests. It is cleared when a load starts and set again in
	 * onHttpResponse, handleResponse and onHttpError.
	 */
	private boolean canLoad = true;
	protected LoadingView loadingView;
	private LiveListAdapter adapter;
	private int offset = 0;
	/**
	 * Static, so every instance of this fragment shares the same two-second click window.
	 */
	private static long lastClickTime;
	/**
	 * 0 while the footer is shown loading and 1 after it is removed; tapping the footer loads more
	 * only in state 1.
	 */
	private int footerState;
	// 是否有更多数据
	private boolean hasMore;
	private long starId;
	SRPFragment.OnAttachListener topListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			starId = bundle.getLong("STAR_ID");
		}
	}

	public static LiveStarValueFragment newInstance(long id) {
		LiveStarValueFragment contentFragment = new LiveStarValueFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("STAR_ID", id);
		contentFragment.setArguments(bundle);
		return contentFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_livelist_value, null);
		bindViews(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// setListeners runs before init, so the listeners see a null adapter until init creates
		// it; the refresh listener checks for that.
		setListeners();
		init();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The adapter follows the fragment's pause and resume state through these hooks.
		if (adapter != null) {
			adapter.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.resume();
		}
	}

	public void init() {
		loadingView.showLoading();
		loadingView.setRefreshListener(this);
		// A new empty adapter replaces any earlier one each time the view is created.
		adapter = new LiveListAdapter(context, new ArrayList<BaseDelegatedMod>());
		listView.setAdapter(adapter);

		listView.getRefreshableView()
				.setRecyclerListener(new AbsListView.RecyclerListener() {

					@Override
					public void onMovedToScrapHeap(View view) {
						// When a row is recycled, the forecast title holder tagged on its title
						// view is handed back to the adapter through recycleHolder.
						if (view != null) {
							View title = view
									.findViewById(R.id.forecast_title);
							if (title != null) {
								Object tag = title.getTag();
								if (tag != null
										&& tag instanceof ViewHolders.ForecastTitleHolder) {
									adapter.recycleHolder((ViewHolders.ForecastTitleHolder) tag);
								}
							}
						}
					}
				});

		// The receiver is registered on both paths, and onDestroy unregisters it.
		LocalBroadcastManager.getInstance(context).registerReceiver(
				stateReceiver, new IntentFilter("ACTION_CHANGE_STATE"));
		// Starting offline shows the error state without sending a request; a retry then goes
		// through clickRefresh.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			loadingView.showNetError();
		} else {
			loadData(1008);
		}
	}

	private void loadData(int _pullType) {
		// Cleared before sending, so scroll and retry triggers stay blocked until a response or
		// error sets it again.
		canLoad = false;
		sendRequest(_pullType);
	}

	private void sendRequest(int pullType) {
		LiveListRequest request = new LiveListRequest(pullType, this);
		// The tag is a random number in the range 0 to 100, written as text.
		request.setTag(String.valueOf(Math.random() * 100));
		switch (pullType) {
		case 1008:
		case 1009:
			// With no sort info the request starts from the top, and handleResponse replaces the
			// list with its result.
			request.setParams(null, offset, starId);
			RequestSender.getInstance().sendRequest(context, request);
			break;
		case 10010:
			showFooter();
			// The last item's sort info acts as the cursor for the next page, and the footer shows
			// its loading state while that page is fetched.
			request.setParams(getLastSortInfo(), offset, starId);
			RequestSender.getInstance().sendRequest(context, request);
			break;
		}

	}

	private void setListeners() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (adapter != null) {
					// When offline, the refresh ends at once so the header does not keep spinning.
					if (!NetworkUtils.isNetworkAvailable(context)) {
						ToastUtils.show(context, getString(R.string.network_error));
						listView.onRefreshComplete();
					} else {
						// 1008：刷新
						loadData(1008);
					}
				}
			}
		});
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// isFastClick is checked first, so even a tap on position 0 restarts the
				// two-second window.
				if (isFastClick() || position == 0) {
					return;
				}
				// Position 0 is not a data row, so data index is position - 1 and any position
				// above getCount is the footer. With 10 items, positions 1 to 10 open items and
				// position 11 is the footer.
				if (position > adapter.getCount()) {
					// 上拉加载更多
					if (footerState == 1) {
						loadMore(true);
					}
				} else {
					BaseDelegatedMod liveData = adapter.getDatas().get(position - 1);
					LiveItemOpener.open(context, liveData);
				}
			}
		});
	}

	/**
	 * @Title: isFastClick
	 * @Description: 避免快速重复点击
	 */
	public static boolean isFastClick() {
		// Returns true within 2000 ms of the last accepted click and does not move lastClickTime,
		// so the window is measured from the accepted click. Clicks at 0, 1500 and 2100 ms return
		// false, true and false.
		boolean flag = true;
		long cTime = System.currentTimeMillis();
		if (cTime - lastClickTime < 2000) {
			flag = true;
			return flag;
		} else {
			lastClickTime = cTime;
			return false;
		}
	}

	private void bindViews(View view) {
		listView = (PullToRefreshListView) view
				.findViewById(R.id.live_listview_lv);
		// The footer is inflated once and reused; showFooter and removeFooter attach and detach
		// this same instance.
		footerView = (CFootView) getActivity().getLayoutInflater().inflate(
				R.layout.list_refresh_footer, null);
		footerView.initView();
		loadingView = new LoadingView(context,
				view.findViewById(R.id.ll_data_loading));
		ListView refreshableView = listView.getRefreshableView();
		// Rows are separated by 5 dp light grey gaps.
		refreshableView.setDivider(new ColorDrawable(Color.parseColor("#F2F2F2")));
		refreshableView.setDividerHeight(DensityUtils.dip2px(context, 5.0F));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (adapter != null) {
			int itemsLastIndex = adapter.getCount();
			if (itemsLastIndex < 0) {
				return;
			}
			// Loads the next page when scrolling stops with the end reached. For example, 20 items
			// with firstVisibleItem 15 and 6 visible rows give visibleEnd 21, which is at least
			// 20. canLoad is cleared here and again inside loadData.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& visibleEnd >= itemsLastIndex && canLoad && hasMore) {
				canLoad = false;
				showFooter();
				loadData(10010);
			}
		}
	}

	public LiveSortInfo getLastSortInfo() {
		// Returns null for an empty list or when the last item is not one of the five types below;
		// sendRequest then sends null as the cursor.
		List<BaseDelegatedMod> items = adapter.getDatas();
		BaseDelegatedMod quality = null;
		if (items != null && items.size() > 0) {
			quality = items.get(items.size() - 1);
		} else {
			return null;
		}
		LiveSortInfo sortInfo = null;
		if (quality instanceof LiveListInfo) {
			LiveListInfo data = (LiveListInfo) quality;
			sortInfo = data.getSortInfo();
		} else if (quality instanceof LiveForshow) {
			LiveForshow data = (LiveForshow) quality;
			sortInfo = data.getSortInfo();
		} else if (quality instanceof LiveSeries) {
			LiveSeries data = (LiveSeries) quality;
			sortInfo = data.getSortInfo();
		} else if (quality instanceof LiveStatInfo) {
			LiveStatInfo data = (LiveStatInfo) quality;
			sortInfo = data.getSortInfo();
		} else if (quality instanceof ForecastInfo) {
			ForecastInfo data = (ForecastInfo) quality;
			sortInfo = data.getSortInfo();
		}
		return sortInfo;
	}

	// 判断是否置顶
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 判断第一个条目是否已经出现
		if (topListener != null) {
			// On every scroll event, tells the listener whether the list is at its top.
			topListener.onAttachTop(AttachStateHelper.isAttachTop(view));
		}
		visibleEnd = (firstVisibleItem + visibleItemCount);
	}

	@Override
	public void setTopListener(SRPFragment.OnAttachListener onAttachTopListener) {
		this.topListener = onAttachTopListener;
	}

	public void loadMore(boolean reload) {
		listView.setRefreshing();
	}

	private void removeFooter() {
		// Marks the footer as idle even when listView is null.
		footerState = 1;
		if (listView != null) {
			ListView lv = listView.getRefreshableView();
			if (lv.getFooterViewsCount() > 0) {
				lv.removeFooterView(footerView);
			}
		}
	}

	private void showFooter() {
		footerState = 0;
		// Adds the footer only when none is attached, so repeated calls from onScrollStateChanged
		// and sendRequest do not add it twice.
		if (listView.getRefreshableView().getFooterViewsCount() == 0) {
			listView.getRefreshableView()
					.addFooterView(footerView);
		}
		if (listView != null) {
			footerView.setLoading();
			footerView.setVisibility(View.VISIBLE);
			ListView lv = listView.getRefreshableView();
			if (lv.getFooterViewsCount() == 0) {
				lv.addFooterView(footerView);
			}
		}
	}

	private void handleResponse(int req, boolean ishasmore, List result,
			List foreshowList) {
		// Each response replaces hasMore, so a page reporting no more data stops scroll-triggered
		// loading until a later response says otherwise.
		hasMore = ishasmore;
		switch (req) {
		// 1009 and 1008 replace the list with the merged result, while 10010 appends only the new
		// live items and ignores the forecast list.
		case 1009:
			if (!hasMore) {
				removeFooter();
			}
			mergeResults(result, foreshowList);
			break;
		case 1008:
			if (!NetworkUtils.isNetworkAvailable(context)) {
				loadingView.showNetError();
				return;
			}
			if (!hasMore) {
				removeFooter();
			}
			mergeResults(result, foreshowList);
			List<BaseDelegatedMod> dataList = adapter.getDatas();
			if (dataList == null || dataList.size() == 0) {
				showEmpty();
			} else {
				loadingView.hideLoading();
			}
			break;
		case 10010:
			if (!hasMore) {
				removeFooter();
			}
			if (result.size() > 0) {
				adapter.addDatas(result);
			}
			break;
		default:
			break;
		}
		// Whichever case ran, the final state is chosen from the whole adapter's count.
		if (adapter.getCount() == 0) {
			showEmpty();
		} else {
			loadingView.hideLoading();
		}
		// Scroll and retry loads are re-enabled only after the data is in place.
		canLoad = true;
	}

	private void showEmpty() {
		loadingView.showNoData();
	}
	
	/**
	 * Forecast items go first: result [a, b] with forecasts [f] becomes [f, a, b]. A null topList
	 * keeps only the result, and a null result leaves only the forecasts. The list passed in is
	 * itself modified.
	 */
	private void mergeResults(List list,List topList) {
		if (list == null) {
			list = new ArrayList();
		}
		if (topList != null) {
			list.addAll(0, topList);
		}
		adapter.setDatas(list);
	}


	@Override
	public void clickRefresh() {
		if (canLoad) {
			loadData(1008);
		}
	}

	BroadcastReceiver stateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects a string extra "id" holding a number and an int extra "state"; if either is
			// missing, nothing changes.
			List<BaseDelegatedMod> datas = adapter.getDatas();
			String id = intent.getStringExtra("id");
			int state = intent.getIntExtra("state", -1);
			if (state == -1) {
				return;
			}
			if (TextUtils.isEmpty(id)) {
				return;
			}
			for (BaseDelegatedMod data : datas) {
				if (data instanceof ForecastInfo) {
					ForecastInfo p = (ForecastInfo) data;
					// Only the first forecast with a matching id is updated and the list redrawn;
					// parseInt throws if the id is not numeric.
					if (p.getForeshowId() == Integer.parseInt(id)) {
						p.setIsOpenRemind(state);
						adapter.notifyDataSetChanged();
						return;
					}
				}
			}

		}
	};

	@Override
	public void onHttpResponse(HttpResult resp) {
		switch (resp.getRequestId()) {
		// With no break, a 1008 response that has network falls through into the shared handling,
		// and every case then falls into default's empty check.
		case 1008:
			if (!NetworkUtils.isNetworkAvailable(context)) {
				canLoad = true;
				listView.onRefreshComplete();
				loadingView.showNetError();
				return;
			}
		case 1009:
		case 10010:
			// All three request ids expect the response to be a BaseLiveListData.
			BaseLiveListData listdata = (BaseLiveListData) resp.getResponse();
			handleResponse(resp.getRequestId(), resp.getResponse().isHasMore(),
					listdata.getLiveList(), listdata.getForeshowList());
			listView.onRefreshComplete();
			adapter.notifyDataSetChanged();
		default:
			if (adapter.getCount() == 0) {
				showEmpty();
			}
			break;
		}
	}

	@Override
	public void onHttpError(HttpResult error) {
		// Reset first, so every error, including the early returns below, re-enables loading.
		canLoad = true;
		switch (error.getRequestId()) {
		case 1008:
			if (!NetworkUtils.isNetworkAvailable(context)) {
				loadingView.showNetError();
				listView.onRefreshComplete();
				return;
			}
			break;
		case 10010:
			if (!NetworkUtils.isNetworkAvailable(context)) {
				removeFooter();
				return;
			}
			break;
		}
		listView.onRefreshComplete();
		// Existing rows stay visible after a failed load; the error state appears only when the
		// list is empty.
		if (adapter.getCount() == 0) {
			loadingView.showNetError();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in init, printing any exception instead of passing it
		// on.
		try {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(
					stateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Calls the adapter's release hook on detach, after the pause and resume forwarding above.
		adapter.release();
	}
}
