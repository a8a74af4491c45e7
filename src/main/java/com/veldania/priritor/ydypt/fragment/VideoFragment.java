/*
 * Shows a pull-to-refresh list of items fetched from sysUrl, with an optional flipping ad banner
 * above it. onCreate registers a broadcast receiver and sends the first request, and onViewCreated
 * builds the list, adapter and HomeListManager. Every response comes to onHttpResponse, which
 * branches on the request id: 160003 is the first load or retry, 160002 is pull refresh and 160001
 * is load more. canLoadMore and lastVisibleIndex, which onScroll keeps current, together decide
 * when the next page is fetched. Read marks are stored per user through HomepageDbHelper and
 * applied again after each response.
 */
package com.veldania.priritor.ydypt.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.adapter.baselistadapter.HomeListManager;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.db.homepage.HomepageReadRecord;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.module.Ad;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.DensityUtils;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

import readstatus.HomepageDbHelper;

import http.HttpRequest;

import request.ListRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class VideoFragment extends BaseFragment implements AbsListView.OnScrollListener,
		LoadingView.LoadingStateListener {

	private View rootView;
	private PullToRefreshListView listView;
	private ListDataAdapter adapter;
	/**
	 * Read from the "syschannel" argument. It is used as the list manager's channel and ball
	 * title, as the middle part of each read-record key, and to choose the divider style.
	 */
	private String channel;
	/**
	 * Endpoint for every ListRequest, read from the "sysUrl" argument in onCreate; it stays null
	 * when no arguments were set.
	 */
	private String sysUrl;
	private CFootView footView;
	private HomeListManager listManager;
	// 是否有更多
	private boolean canLoadMore;
	private ViewFlipper adFlipper;
	private ImageButton closeAdButton;
	HomepageDbHelper dbHelper;
	private LayoutInflater inflater;
	private LoadingView loadingView;
	/**
	 * Current time in milliseconds as a decimal string, set on each first-load or refresh response
	 * and shown through StringUtils.convertTime when the pull header asks for it.
	 */
	private String lastRefreshTime;
	private UpdateBroadCastRecever updateReceiver;
	private ImageLoader imageLoader;
	private DisplayOptions displayOptions;

	private int pageSize = 10;

	/**
	 * Last visible data row, derived in onScroll and compared with the adapter count when
	 * scrolling stops; pull refresh resets it to 0.
	 */
	private int lastVisibleIndex = 0;
	private int visibleCount = 0;
	private boolean refreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for addAdView, which hides the banner and adds nothing while this is still null.
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.fragment_rss_list_v2, container,
				false);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows on return so item state changed meanwhile, such as read marks set on
		// click, is shown.
		if (adapter != null)

		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (null != this.getArguments()) {
			sysUrl = this.getArguments().getString("sysUrl");
			channel = this.getArguments().getString("syschannel");
		}
		dbHelper = HomepageDbHelper.getInstance();
		// The receiver is registered on the activity here and unregistered in onDestroy, so these
		// two calls must stay paired.
		IntentFilter inf = new IntentFilter();
		inf.addAction("update_font");
		updateReceiver = new UpdateBroadCastRecever();
		getActivity().registerReceiver(updateReceiver, inf);

		// The handler for this id uses adapter, listView and footView, which only exist after
		// initViews runs in onViewCreated.
		ListRequest req = new ListRequest(160003, sysUrl, this);
		// Starts from last id "0" with 10 items; the extra params match those of every other
		// request in this class.
		req.setParams("0", 10, false);
		req.addParams("module_uuid", PreferenceHelper.getInstance().getString("QIUQIU", "0"));
		req.addParams("pageSize", "10");
		req.addParams("type", "2");
		httpManager.doRequest(req);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(updateReceiver);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		// The loading view reports back to this fragment as its LoadingStateListener.
		loadingView = new LoadingView(getActivity(),
				rootView.findViewById(R.id.ll_data_loading));
		loadingView.setRefreshListener(this);
		adFlipper = (ViewFlipper) rootView
				.findViewById(R.id.home_ad_flipper);
		closeAdButton = (ImageButton) rootView
				.findViewById(R.id.cancel_longteng_led);
		closeAdButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing this flag makes showAdsIfEnabled skip ads on every later response, not
				// only hide the banner now.
				MainApplication.sysRecAd = false;
				((RelativeLayout) adFlipper.getParent())
						.setVisibility(View.GONE);
				adFlipper.stopFlipping();
			}
		});
		// 初始化listview，给Adapter装配数据
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_to_refresh_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// One leading row comes before the data, so the item index is position − 1:
				// position 1 gives item 0. Position 0 and positions past the count, such as the
				// footer, are ignored.
				if (position == 0 || position > adapter.getCount()) {
					return;
				}
				BaseListData item = (BaseListData) adapter.getDatas().get(position - 1);

				item.setHasRead(true);
				// The channel is set on the item's invoke before openItem uses it.
				item.getInvoke().setChan(channel);
				listManager.openItem(item);
				// setHasRead above changes the flag in memory at once, and notifyDataSetChanged
				// below redraws it; this call only persists it.
				recordRead(item);

				getActivity().overridePendingTransition(R.anim.left_in,
						R.anim.left_out);
				adapter.notifyDataSetChanged();
			}
		});

		footView = (CFootView) getActivity().getLayoutInflater().inflate(
				R.layout.list_refresh_footer, null);
		footView.initView();
		// The adapter starts with no data; fillLists or addMore fills it from responses.
		adapter = new ListDataAdapter(getActivity(), null);
		listManager = new HomeListManager(getActivity());
		listManager.bindList(adapter, listView.getRefreshableView());
		listManager.setChannel(channel);
		listManager.setBallTitle(channel);
		adapter.setManager(listManager);

		ListView view = listView.getRefreshableView();
		// The footer is added before setAdapter, the order older ListView versions require for
		// footers.
		view.addFooterView(footView);
		// Three channel titles get a 5 dp joke-style divider instead of the default.
		if (isFunnyChannel(channel)) {
			view.setDivider(getResources().getDrawable(
					R.drawable.home_list_devider_joke));
			view.setDividerHeight(DensityUtils.dip2px(getActivity(), 5.0F));
		}
		listView.setAdapter(adapter);

		listView.setOnScrollListener(this);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Scroll tracking is reset, and the footer is put back if the list has none,
				// before requesting page one again as id 160002.
				lastVisibleIndex = 0;
				visibleCount = 0;
				refreshing = false;
				if (listView.getRefreshableView().getFooterViewsCount() == 0) {
					listView.getRefreshableView().addFooterView(footView);
				}
				ListRequest req = new ListRequest(160002, sysUrl, VideoFragment.this);
				req.setParams("0", 10, true);
				req.addParams("module_uuid", PreferenceHelper.getInstance().getString("QIUQIU",
						"0"));
				req.addParams("pageSize", "10");
				req.addParams("type", "2");
				httpManager.doRequest(req);

			}
		});
		listView.setOnTimeRefreshListener(new PullToRefreshBase.OnTimeRefreshListener() {

			@Override
			public void onTimeRefresh() {

				// Nothing is shown until a first-load or refresh response has set lastRefreshTime.
				if (lastRefreshTime != null) {
					String time = StringUtils.convertTime(lastRefreshTime);
					listView.setLastUpdatedLabel(time);
				}
			}
		});

	}

	/**
	 * Exact, case-sensitive match against three titles; a null title throws NullPointerException.
	 */
	public boolean isFunnyChannel(String title) {

		return title.equals("图集") || title.equals("段子")
				|| title.equals("GIF");
	}

	/**
	 * Requests the page after the last item shown, as id 160001, whose response is appended rather
	 * than replacing the list.
	 */
	public void loadMore() {

		String lastId = null;
		if (adapter == null) {
			lastId = "0";
		} else {
			lastId = getLastId();
		}
		ListRequest req = new ListRequest(160001, sysUrl, this);
		req.addParams("module_uuid", PreferenceHelper.getInstance().getString("QIUQIU", "0"));
		req.addParams("pageSize", "10");
		req.addParams("type", "2");
		req.setLastId(lastId, false);
		httpManager.doRequest(req);
	}

	/**
	 * Returns the id of the last loaded item as a string: if the last id is 42 the result is "42".
	 * A missing adapter, null data or an empty list all give "0".
	 */
	public String getLastId() {
		if (adapter == null) {
			return "0";
		}
		List<BaseListData> datas = adapter.getDatas();
		if (datas == null) {
			return "0";
		}
		int count = datas.size();
		if (count == 0) {
			return "0";
		}
		BaseListData data = datas.get(datas.size() - 1);
		return data.getId() + "";
	}

	/**
	 * Sets each item's read flag from the user's stored records, so a flag with no matching record
	 * becomes false. With no user id, the flags are left unchanged.
	 */
	private void markReadStatus(List<BaseListData> items) {

		String userid = UserManager.getInstance().getUserId();
		if (userid == null) {
			Log.e(getClass().getName(), "userid is null");
			return;
		}
		HashMap<String, HomepageReadRecord> map = dbHelper.getReadRecords(userid);
		for (BaseListData i : items) {

			// Key is "0", the channel and the item id joined by underscores; channel "news" and id
			// 42 give "0_news_42". An item counts as read only when its record's state equals "1".
			String id_type_time = "0" + "_" + channel + "_" + i.getId();

			HomepageReadRecord lis = map.get(id_type_time);
			if (lis != null && lis.getReadState() != null && lis.getReadState().equals("1")) {
				i.setHasRead(true);
			} else {
				i.setHasRead(false);
			}

		}

	}

	/**
	 * Saves the read record on a new background thread, so the click handler does not wait on the
	 * database; with no user id nothing is saved.
	 */
	private void recordRead(BaseListData item) {

		String userid = UserManager.getInstance().getUserId();
		if (userid == null) {
			return;
		}
		final String dataid = item.getId() + "";
		new Thread(new Runnable() {
			@Override
			public void run() {
				dbHelper.saveReadRecord(userid, "0", channel, dataid);
			}
		}).start();

	}

	/**
	 * Rebuilds the banner from scratch on each call. Ads whose category is null or "ios" in any
	 * case are skipped. The banner is shown once any view was added, but flips only with two or
	 * more.
	 */
	private void showAds(List<Ad> adlist) {

		if (adFlipper != null)
			adFlipper.removeAllViews();

		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayOptions.DisplayOptionsBuilder().cacheOnDisk(true).resetViewBeforeLoading(true)
				.cacheInMemory(true).showImageOnLoading(R.drawable.default_small)
				.showImageOnFail(R.drawable.default_small)
				.showImageForEmptyUri(R.drawable.default_small).build();
		for (Ad ad : adlist) {

			if (ad.category() != null) {
				// Lowercasing with a fixed locale makes "IOS", "iOS" and "ios" all match.
				if (!"ios".equals(ad.category().toLowerCase(Locale.CHINA))) {
					addAdView(ad);
				}
			}

		}

		// With three ads of which one is "IOS", two views are added, so the banner shows and
		// flipping starts; with one view it shows but stays still.
		if (adFlipper.getChildCount() > 0) {
			((RelativeLayout) adFlipper.getParent()).setVisibility(View.VISIBLE);
		}

		if (adFlipper.getChildCount() > 1) {
			startAdFlipper();
		}

	}

	private void addAdView(final Ad ad) {

		if (inflater == null) {
			((RelativeLayout) adFlipper.getParent()).setVisibility(View.GONE);
			return;
		}

		View view = inflater.inflate(R.layout.list_item_ad_pic_bottom, null);
		// ViewFlipper sets each child's visibility as it is added and flipped, so starting hidden
		// does not keep the first ad hidden.
		view.setVisibility(View.GONE);
		ImageView image = (ImageView) view.findViewById(R.id.iv_image);
		// showAds builds the loader and options before calling here, so the image is normally
		// loaded.
		if (imageLoader != null && displayOptions != null)
			imageLoader.displayImage(ad.image(), image,
					displayOptions);
		view.setTag(ad);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click opens SRPActivity with the ad's keyword, srpId and md5; failing that, a
				// URL ending in ".apk" goes to ACTION_VIEW, and any other URL opens in
				// WebSrcViewActivity.
				if (ad.isJumtToSrp()) {

					Intent intent = new Intent();
					intent.setClass(getActivity(), SRPActivity.class);
					intent.putExtra("keyword", ad.keyword());
					intent.putExtra("srpId", ad.srpId());
					intent.putExtra("md5", ad.md5());
					startActivity(intent);
				} else {
					if (ad.url().endsWith(".apk")) {

						Uri uri = Uri.parse(ad.url());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);

					} else {
						Intent intent = new Intent();
						intent.setClass(getActivity(), WebSrcViewActivity.class);
						intent.putExtra("source_url", ad.url());
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.left_in,
								R.anim.left_out);
					}
				}
			}
		});
		adFlipper.addView(view);
	}

	/**
	 * Flips every 9000 ms, without animating the first view. The outgoing animation hides the
	 * close button while it runs and shows it again when it ends.
	 */
	private void startAdFlipper() {
		Animation out = AnimationUtils.loadAnimation(getActivity(),
				R.anim.ad_up_out);
		Animation in = AnimationUtils.loadAnimation(getActivity(),
				R.anim.ad_bottom_in);
		adFlipper.setOutAnimation(out);
		adFlipper.setAnimateFirstView(false);
		adFlipper.setInAnimation(in);
		adFlipper.setFlipInterval(9000);
		adFlipper.startFlipping();
		out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				closeAdButton.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				closeAdButton.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Loads the next page when scrolling stops with the footer in view: if the count is 10 and
	 * rows 5 to 11 are visible, lastVisibleIndex is 5 + 7 − 2 = 10, which is at least 10.
	 */
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		int itemsLastIndex = adapter.getCount();
		if (itemsLastIndex < 0)
			return;

		final int lastIndex = itemsLastIndex;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (lastVisibleIndex >= lastIndex && canLoadMore) {
				// The flag is cleared before the request so later idle events send no duplicate;
				// the response or onHttpError sets it again.
				canLoadMore = false;
				loadMore();
				footView.showLoading();
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		visibleCount = visibleItemCount;
		// The last visible position is first + count − 1, and one more is subtracted for the
		// leading row, which gives a data index.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;

	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		@SuppressWarnings("unchecked")
		List<Object> datas = (List<Object>) request.getResponseData();
		// Response data is read by position: index 0 says whether there is more, index 1 holds
		// top items, index 2 focus items, index 3 news items and index 4 ads.
		boolean hasmore = (Boolean) datas.get(0);
		@SuppressWarnings("unchecked")
		List<BaseListData> topList = (List<BaseListData>) datas.get(1);
		@SuppressWarnings("unchecked")
		List<BaseListData> focusList = (List<BaseListData>) datas.get(2);
		@SuppressWarnings("unchecked")
		List<BaseListData> newslist = (List<BaseListData>) datas.get(3);
		@SuppressWarnings("unchecked")
		List<Ad> adlist = (List<Ad>) datas.get(4);

		// Runs for every request id, including load more, so each page rebuilds the banner.
		showAdsIfEnabled(adlist);

		switch (request.getRequestId()) {
		// 加载更多回调
		case 160001:
			// Only news items are appended; top and focus items in a load-more response are
			// ignored.
			adapter.addMore(newslist);
			if (!hasmore) {
				footView.showNoMore();
				canLoadMore = false;
			} else {
				canLoadMore = true;
			}

			break;
		// 下拉刷新和初次请求回调
		case 160002:
		case 160003:
			lastRefreshTime = System.currentTimeMillis() + "";
			// Replaces the whole list, so a refresh drops every page loaded before it.
			fillLists(topList, focusList, newslist);
			if (loadingView != null) {
				loadingView.hideLoading();
			}

			if (!hasmore) {
				footView.showNoMore();
				canLoadMore = false;
			} else {
				canLoadMore = true;
			}

			// Ends the pull animation for the first load as well as for refresh.
			listView.onRefreshComplete();
			break;

		}
		// Read marks are applied again across the full list after each response, then redrawn; an
		// empty result shows the no-data view.
		markReadStatus(adapter.getDatas());
		adapter.notifyDataSetChanged();
		if (adapter.getCount() == 0) {

			loadingView.showNoData();
		}

	}

	/**
	 * Focus items, when present, are wrapped in one carousel bean of view type 20 and inserted at
	 * the head of toplist, which is changed in place. The news list replaces the data first, then
	 * the top items are added.
	 */
	private void fillLists(List<BaseListData> toplist,
			List<BaseListData> focusList, List<BaseListData> newslist) {
		if (focusList != null && focusList.size() > 0) {
			CrouselItemBean bean = new CrouselItemBean();
			bean.setViewType(20);
			bean.setFocus(focusList);
			toplist.add(0, bean);
		}
		adapter.setDatas(newslist);

		adapter.addTopDatas(toplist);
	}

	/**
	 * Ads are shown only while MainApplication.sysRecAd is set and the list is non-empty, so
	 * closing the banner suppresses later ads.
	 */
	private void showAdsIfEnabled(List<Ad> adlist) {
		if (MainApplication.sysRecAd) {
			if (adlist != null && adlist.size() > 0) {
				showAds(adlist);
			}
		}
	}

	/**
	 * A failed load more shows a toast and a retry footer, and sets canLoadMore so the next idle
	 * scroll tries again. A failed refresh only ends the pull animation, and a failed first load
	 * shows the network-error view.
	 */
	@Override
	public void onHttpError(HttpRequest request) {
		switch (request.getRequestId()) {
		case 160001:
			CircleNavigator.showToast((Context) getActivity(),
					R.string.cricle_manage_networkerror);
			footView.showRetry();
			canLoadMore = true;
			break;
		case 160002:
			listView.onRefreshComplete();
			break;
		// 初次请求
		case 160003:
			loadingView.showNetError();
			break;
		}

	}

	/**
	 * Sends the first page again as id 160003, using setLastId rather than setParams, and allows
	 * paging again.
	 */
	@Override
	public void clickRefresh() {

		canLoadMore = true;
		// 首开请求
		ListRequest req = new ListRequest(160003, sysUrl, this);
		req.setLastId("0", false);
		req.addParams("module_uuid", PreferenceHelper.getInstance().getString("QIUQIU", "0"));
		req.addParams("pageSize", "10");
		req.addParams("type", "2");
		httpManager.doRequest(req);
	}

	/**
	 * Each time the fragment is shown with no adapter or an empty one, the first page is requested
	 * again as id 160003.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && (adapter == null || adapter != null && adapter.getCount() == 0)) {
			ListRequest req = new ListRequest(160003, sysUrl, this);
			req.setParams("0", 10, false);
			req.addParams("module_uuid", PreferenceHelper.getInstance().getString("QIUQIU", "0"));
			req.addParams("pageSize", "10");
			req.addParams("type", "2");
			httpManager.doRequest(req);
		}
	}

	/**
	 * 接收刷新广播
	 *
	 */
	public class UpdateBroadCastRecever extends BroadcastReceiver {

		/**
		 * On "update_font" every row is redrawn, so a change in text size appears without
		 * reloading data.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (adapter != null && "update_font".equals(action)) {
				adapter.notifyDataSetChanged();
			}
		}
	}

}
