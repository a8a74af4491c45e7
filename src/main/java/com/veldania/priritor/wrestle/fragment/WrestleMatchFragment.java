/*
 * Shows a paged list of wrestling matches, either for a player (pageType 1) or for a competition,
 * with pull-to-refresh, a "more" footer, auto-loading at the end of the list and a banner ad.
 * onCreateView reads the arguments; onViewCreated then wires the list in initView and calls
 * loadNextPage, which asks for the page after the last loaded bean. Responses with id 10006 pass
 * through onDataResponse into handleListData, which replaces the list after a pull refresh or
 * appends otherwise, and marks the end when a page is shorter than pageSize. The flags isLoading,
 * isRefreshing, isPullRefreshing, noMoreData and canLoadMore are shared by the scroll, click,
 * refresh and response paths. New-post broadcasts are posted through a Handler to the
 * PostListManager.
 */
package com.veldania.priritor.wrestle.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tuita.sdk.PlatformSdk;
import com.veldania.juli.advert.BannerView;
import com.veldania.juli.application.BannerShow;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.AttachStateHelper;
import com.veldania.priritor.activity.ClickRefreshListener;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.adapter.baselistadapter.PostListManager;
import com.veldania.priritor.circle.activity.PublishActivity;
import com.veldania.priritor.circle.model.CircleResponseResultItem;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.ImageUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.video.VideoDetailItem;
import com.veldania.priritor.wrestle.activity.WrestleVideoActivity;
import com.veldania.priritor.wrestle.bean.WrestleMatchBean;

import api.FavoriteRender;

import callback.ActionCallback;

import http.HttpRequestManager;
import http.HttpRequest;
import http.HttpResponseListener;

import emoji.EmojiParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WrestleMatchFragment extends SRPFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, ClickRefreshListener,
		LoadingView.LoadingStateListener, HttpResponseListener {

	// -----------------XML Layout Control-------------------
	private View rootView;
	private TextView moreText;
	private LoadingView loadingView;
	private View footerView;
	private PullToRefreshListView listView;
	// ---------------List-----------------------
	private ListDataAdapter adapter;
	/**
	 * 1 selects the player's matches; any other value selects the competition's matches.
	 */
	private int pageType;
	/**
	 * While this is 1, an empty response counts as an empty list. It goes up by one for each
	 * non-empty page and is reset by pull refresh and by onCreateView.
	 */
	private int pageIndex = 1;
	/**
	 * Only used as a threshold: a response with fewer beans than this ends paging.
	 */
	private int pageSize = 10;

	/**
	 * Bound to the looper of the thread that creates the fragment. addResultItem posts here, so
	 * listManager.addResultItem runs on that thread whoever the caller is.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listManager.addResultItem(
					(CircleResponseResultItem) msg.obj, msg.arg1);
		}
	};
	private PostListManager listManager;
	private boolean isPullRefreshing = false;
	private boolean isRefreshing = false;
	/**
	 * Millisecond timestamp string set on each response; the time-refresh listener formats it for
	 * the pull header.
	 */
	private String lastRefreshTime;
	/**
	 * Gate for scroll auto-loading: reopened after each handled response, closed when an auto-load
	 * fires or loadNextPage finds noMoreData.
	 */
	private boolean canLoadMore;
	/**
	 * Set by loadNextPage and cleared in handleListData, so only one page request runs at a time.
	 */
	private boolean isLoading = false;
	private int lastVisibleIndex = 0;
	/**
	 * Set when a page comes back short; loadNextPage then stops, and onScroll shifts its index
	 * because the footer has been removed.
	 */
	private boolean noMoreData = false;

	private boolean dataLoaded;
	private String playerId;
	private String competitionId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Thread(new Runnable(){

			@Override
			public void run() {
				// Initialised on a background thread so that onCreate does not wait for it.
				EmojiParser.getInstance().init(getActivity());
				
			}
			
		}).start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Paging restarts at page 1 when the view is recreated.
		if (pageIndex != 1) {
			pageIndex  = 1;
		}
		// Paging flags are reset so the loadNextPage call in onViewCreated is not blocked by state
		// left from an earlier view.
		noMoreData = true;
		noMoreData = false;
		isLoading = false;
		rootView = inflater.inflate(R.layout.wrestle_match_fragment, null);

		// Requires an arguments Bundle; only one of the two ids is used, depending on pageType.
		competitionId = getArguments().getString("competitionId");
		playerId = getArguments().getString("playerId");
		pageType = getArguments().getInt("pageType");
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initView();
		// Runs after initView because loadNextPage reads adapter and moreText, which are created
		// there.
		loadNextPage();

        // 广告
        MonitorParams params = new MonitorParams();
        params.setAdposition(1);
        params.setKey_id("");
        params.setKeyword("");
        params.setGuest_id(UserManager.getInstance().getGuestId());
        params.setArticle_id("");
        params.setPfAppName(PlatformSdk.getAppName(getContext()));
        params.setPlatform(1);
        final LinearLayout adLayout = (LinearLayout) view.findViewById(R.id.adLayout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The banner is added only when the callback returns a view, so a failed ad leaves
        // adLayout empty.
        new BannerShow().requestBannerView(getContext(), params, new BannerShow.BannerShowCallBack() {
            @Override
            public void requestBannerViewCallBack(BannerView bannerView) {
                if (bannerView != null) {
                    adLayout.addView(bannerView);
                }
            }
        });

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void addResultItem(CircleResponseResultItem ret,
			int type) {
		Message msg = handler.obtainMessage();
		msg.obj = ret;
		msg.arg1 = type;
		msg.sendToTarget();
	}

	private void initView() {
		// Also stored in srpLoadingView, which onHttpError uses to show the network error.
		loadingView = srpLoadingView = new LoadingView(getActivity(),
				rootView.findViewById(R.id.ll_data_loading));
		loadingView.setLoadingStateListener(this);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.essence_post_list);
		listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.e("TAG", "position  ----- ===" + position);
                if (!HttpRequestManager.getInstance().isNetworkAvailable(context)) {
                    ToastHelper.makeText(getActivity(),
                            R.string.cricle_manage_networkerror,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Position 0 and positions past adapter count + 1 are ignored. The item is read
                // through parent.getAdapter(), so a footer added with addFooterView(view) yields
                // null and is skipped.
                if (position != 0) {
                    if (position > adapter.getCount() + 1)
                        return;
                    WrestleMatchBean item = (WrestleMatchBean) parent
                            .getAdapter().getItem(position);
                    if (item != null) {
                        // Copies the bean into the video screen's item with play position 0;
                        // ticket price, address, ticket URL and match id go along as separate
                        // extras.
                        VideoDetailItem videoDetailItem = new VideoDetailItem();
                        videoDetailItem.setCreateTime(item.getMatchTime());
                        videoDetailItem.setImageUrl(item.getMatchImage());
                        videoDetailItem.setDuration(item.getVideoTime());
                        videoDetailItem.setTitle(item.getMatchTitle());
                        videoDetailItem.setMatchType(item.getMatchType());
                        videoDetailItem.setTicketType(item.getTicketType());
                        videoDetailItem.setPalyPosition(0);
                        videoDetailItem.setVideoUrl(item.getVideoUrl());

                        Intent intent = new Intent();
                        intent.putExtra("VideoDetailItem", videoDetailItem);
                        intent.putExtra("ticketPrice", item.getTicket());
                        intent.putExtra("address", item.getAddress());
                        intent.putExtra("ticketUrl", item.getTicketUrl());
                        intent.putExtra("matchId", item.getMatchId());

                        intent.setClass(getContext(),
                                WrestleVideoActivity.class);

                        startActivity(intent);

                    }

                    getActivity().overridePendingTransition(R.anim.left_in,
                            R.anim.left_out);
                    adapter.notifyDataSetChanged();
                }
            }
        });
		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.cricle_single_list_refresh_footer, null);
		listView.setOnRefreshListener(refreshListener);
		moreText = (TextView) footerView.findViewById(R.id.get_more);
		moreText.setFocusableInTouchMode(false);
		moreText.setOnClickListener(this);

		// Starts with no data; the PostListManager is bound to the inner ListView and later
		// receives items from publish broadcasts.
		adapter = new ListDataAdapter(getActivity(), null);
		listManager = new PostListManager(getActivity());
		listManager.bindList(adapter, listView.getRefreshableView());
		// When the list manager calls back, the loading overlay is hidden and a pull refresh
		// starts.
		listManager.setCallbackListener(new ActionCallback() {
			@Override
			public void onCallback(Object object) {
				loadingView.goneLoading();
				listView.setRefreshing();
			}
		});
		adapter.setListManager(listManager);
		listView.setAdapter(adapter);

		// handleListData removes this footer when the list is empty or exhausted and adds it back
		// on a refresh with data; listEmpty records which state it is in.
		listView.getRefreshableView().addFooterView(footerView);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Blocks overlapping pull refreshes; onDataResponse and onHttpError clear the flag.
				if (!isRefreshing) {
					// A pull refresh restarts from page 1 with an empty cursor. Because
					// isPullRefreshing is set, the response replaces the list instead of
					// appending.
					lastVisibleIndex = 0;
					noMoreData = false;
					pageIndex = 1;
					isPullRefreshing = true;
					isRefreshing = true;
					requestMatchList("","","");
				}
			}
		});

		listView.setOnTimeRefreshListener(new PullToRefreshBase.OnTimeRefreshListener() {

			@Override
			public void onTimeRefresh() {
				// Stays null until the first response, so the header time is left as it is until
				// then.
				if (lastRefreshTime != null) {
					String days = StringUtils.formatRefreshTime(lastRefreshTime);
					listView.setLastRefreshTime(days);
				}
			}
		});
		IntentFilter publishFilter = new IntentFilter();
		publishFilter.addAction(PublishActivity.ACTION_NEW_POST);
		// onDestroy unregisters from the activity inside a try, so a failed unregister is only
		// logged.
		PublishActivity.registerNewPostReceiver(getActivity(), publishReceiver, publishFilter);
	}

	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.get_more:
			loadNextPage();
			break;

		default:
			break;
		}
	}

	/**
	 * Empty strings ask for the first page. The player request takes only matchTime and matchType
	 * as its cursor; the competition request also takes matchId.
	 */
	private void requestMatchList(String matchTime,String matchId,String matchType) {

        if (pageType == 1) {
            FavoriteRender.requestPlayerMatches(this, playerId, matchTime,matchType);
        } else {
            FavoriteRender.requestCompetitionMatches(this, competitionId, matchId,matchTime,matchType);
        }
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		// Recorded for every response, before the id is checked.
		lastRefreshTime = "" + System.currentTimeMillis();
		switch (request.getRequestId()) {
		case 10006:
			onDataResponse(request, "" + new Date().getTime());
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		switch (request.getRequestId()) {
		case 10006:
			// Clears the refresh flags and closes the pull indicator so the user can pull again. A
			// retry from the error view goes through clickRefresh, which resets isLoading and
			// noMoreData first.
			isRefreshing = false;
			if (isPullRefreshing) {
				isPullRefreshing = false;
				if (listView != null) {
					listView.onRefreshComplete();
				}
			}
			srpLoadingView.showNetError();
			break;
		case 19002:
			srpLoadingView.showNetError();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpStart(HttpRequest request) {
	}

	// 点击查看更多或自动加载
	private void loadNextPage() {
		// Once the end is reached, scroll auto-loading is also switched off.
		if (noMoreData) {
			canLoadMore = false;
			return;
		}
		if (isLoading) {
			return;
		}
		// Offline: an empty list shows the full-screen error; otherwise a toast appears and the
		// "more" text is shown so the user can tap to retry.
		if (!HttpRequestManager.getInstance().isNetworkAvailable(context)) {
			if (adapter.getCount() <= 0) {
				loadingView.showNetError();
			} else {
				CircleNavigator.showToast(getActivity(),
						R.string.cricle_manage_networkerror);
				if (moreText.getVisibility() == View.GONE) {
					moreText.setText(R.string.mores);
					moreText.setVisibility(View.VISIBLE);
				}
			}
			return;
		}
		if (moreText.getVisibility() == View.VISIBLE) {
			moreText.setVisibility(View.GONE);
		}
		isLoading = true;

		// Example: if the last bean has matchTime T, matchId M and matchType X, the request is
		// requestMatchList(T, M, X); with no rows, empty strings fetch the first page.
		if (adapter != null) {
			if (adapter.getCount() == 0) {
				requestMatchList("","","");
			} else {
				WrestleMatchBean bean = getLastBean();
				if (bean == null) {
					requestMatchList("","","");
				} else {
					requestMatchList(bean.getMatchTime(),bean.getMatchId(),bean.getMatchType());
				}
			}
		}
	}
	
	/**
	 * Returns the last adapter item cast to WrestleMatchBean, or null when the adapter or its item
	 * list is null or empty.
	 */
	public WrestleMatchBean getLastBean() {
		WrestleMatchBean bean = null;
		if (adapter != null) {
			List<BaseListData> datas = adapter.getItems();
			if (datas != null) {
				int count = datas.size();
				if (count != 0) {
					bean = (WrestleMatchBean) datas.get(datas
							.size() - 1);
				}
			}
		}
		return bean;
	}

	@Override
	public void refreshData() {

	}

	/**
	 * Results that arrive after onDestroyView has nulled the views are dropped. A pull refresh
	 * hands type 0 (replace) to handleListData; any other response hands type 1 (append).
	 */
	public void onDataResponse(HttpRequest res, String s) {
		isRefreshing = false;
		if (loadingView == null || listView == null) {
			isPullRefreshing = false;
			return;
		}
		if (isPullRefreshing) {
			if (loadingView.isShowing) {
				loadingView.goneLoading();
			}
			listView.onRefreshComplete();
			handleListData(res, 0);
			isPullRefreshing = false;
		} else {
			loadingView.goneLoading();
			handleListData(res, 1);
		}
		dataLoaded = true;
	}

	/**
	 * True while the footer is detached, so that it is added back only once.
	 */
	boolean listEmpty;

	@SuppressWarnings({ "unchecked" })
	private void handleListData(HttpRequest request, int type) {
        List<WrestleMatchBean> newslist = null;
        newslist = (List<WrestleMatchBean>) request.getResult();
		// 设置item的itemviewtype
		for (WrestleMatchBean bean : newslist) {
            // Every bean is tagged with view type 89 before it reaches the adapter.
            bean.setViewType(89);
        }
		isLoading = false;
		// An empty first page clears the rows, shows the no-data state and detaches the footer.
		if (pageIndex == 1 && newslist.isEmpty()) {
			adapter.clearItems();
			loadingView.showNoData();
			listView.onRefreshComplete();
			listEmpty = true;
			listView.getRefreshableView().removeFooterView(footerView);
		} else {
			if (newslist.isEmpty() == false) {
				// Type 0 replaces the rows and reattaches the footer if it was removed; type 1
				// appends. Either way a non-empty page moves pageIndex on.
				if (type == 0) {
					adapter.clearItems();
					updateList(null, null,newslist);
					if (listEmpty) {
						listEmpty = false;
						listView.getRefreshableView().addFooterView(footerView);
					}

				} else {
					adapter.addItems(newslist);
				}

				pageIndex++;
			}

			// Example: 7 beans against pageSize 10 set noMoreData; if rows exist, the footer is
			// detached and the "more" text is shown blank.
			if (newslist == null || newslist.isEmpty()
					|| newslist.size() < pageSize) {
				noMoreData = true;
				if (adapter.getCount() != 0) {
					moreText.setVisibility(View.VISIBLE);
					moreText.setText("");
					listEmpty = true;
					listView.onRefreshComplete();
					listView.getRefreshableView().removeFooterView(footerView);
				}
			}
			// Re-enabled after every handled response; loadNextPage still refuses once noMoreData
			// is set.
			canLoadMore = true;

			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * Sets newslist as the adapter's items and puts toplist in front when it is non-empty;
	 * handleListData passes null for both extra lists.
	 */
	private void updateList(List<WrestleMatchBean> toplist,
			List<WrestleMatchBean> focusList,List<WrestleMatchBean> newslist) {

		if (focusList != null && focusList.size() > 0) {
		}

		adapter.setItems(newslist);
		if (toplist != null && toplist.size() > 0) {
			adapter.addItemsFirst(toplist);
		}

	}

	@Override
	public void clickRefresh() {
		noMoreData = false;
		isLoading = false;
		loadNextPage();
	}

	@Override
	public void showToast(int resourceId) {
		ToastHelper.makeText(getActivity(), getResources().getString(resourceId),
				Toast.LENGTH_SHORT).show();
	}

    private BroadcastReceiver publishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Missing resultType gives 0; the item and type are handed to addResultItem, which
            // posts them through the handler.
            int type = intent.getIntExtra("resultType", 0);
            if (action != null
                    && PublishActivity.ACTION_NEW_POST.equals(action)) {
                CircleResponseResultItem item = (CircleResponseResultItem) intent
                        .getSerializableExtra("ACTION_KEY_RESPONSEITEM");
                addResultItem(item, type);
            }
        }
    };

    @Override
	public void onDestroy() {
		super.onDestroy();
		try{
			getActivity().unregisterReceiver(publishReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// These views are nulled so that onDataResponse recognises late responses and drops them.
		listView.setAdapter(null);
		listView = null;
		// Detaching the listener stops the loading view from calling back into this fragment after
		// its view is gone.
		loadingView.stateListener = null;
		loadingView = null;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		int itemsLastIndex = adapter.getCount();
		if (itemsLastIndex >= 0) {
			int lastIndex = itemsLastIndex;
			// Auto-loads only when scrolling has stopped, the index computed in onScroll equals
			// the adapter count and canLoadMore is open; the flag is closed first so the same idle
			// event cannot fire twice.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& lastVisibleIndex == lastIndex && canLoadMore) {
				canLoadMore = false;
				loadNextPage();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Reports whether the list is scrolled to its top to the listener set through
		// setOnAttachTopListener.
		if (topListener != null) {
			topListener.onAttachTop(AttachStateHelper
					.isAtTop(view));
		}

		int count = 0;
		// Example: first 0 and 12 visible give 0 + 12 - 2 = 10, matching 10 rows. After noMoreData
		// the footer is detached, so one is added back to keep the match.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - count - 2;
		if (noMoreData)
			lastVisibleIndex++;
	}

	OnAttachListener topListener;

	@Override
	public void setOnAttachTopListener(OnAttachListener onAttachTopListener) {
		this.topListener = onAttachTopListener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 900 refreshes; 1002 refreshes when the result reports a subscription or login; 200 reads
		// the camera photo path and rotation; 512/100 forwards the gallery selection list.
		if (requestCode == 900
				&& listView != null) {
			listView.setRefreshing();
		}
		if (requestCode == 1002 && data != null) {
			boolean isSubscribeSuccess = data.getBooleanExtra(
					"isSubscribeSuccess", false);
			boolean isLogin = data.getBooleanExtra("isLogin", false);
			if ((isSubscribeSuccess || isLogin) && listView != null) {
				listView.setRefreshing();
			}
		}
		if (requestCode == 200) {
			if (resultCode == Activity.RESULT_CANCELED) {
				return;
			}
			// The photo path goes to the list manager's image-select listener; without a stored
			// file URI an error toast is shown instead.
			if (listManager != null && listManager.getImageFileUri() != null) {
				Uri imageFileUri = listManager.getImageFileUri();
				String path = DeviceUtils.getPath(imageFileUri, getActivity());
				int degree = 0;
				if (!StringUtils.isEmpty(path)) {
					degree = ImageUtils.readPictureDegree(path);
				}
				Matrix matrix = new Matrix();
				if (degree != 0) {
					matrix.preRotate(degree);
				}
				Log.v("Huang", "相机拍照imageFileUri != null:"
						+ path);
				ArrayList<String> datalist = new ArrayList<String>();
				datalist.add(path);
				listManager.getImageSelectListener().onImagesSelected(datalist);
			} else {
				Toast.makeText(getActivity(), R.string.self_get_image_error,
						Toast.LENGTH_LONG).show();
			}
		}
		if (resultCode == 512 && requestCode == 100 && data != null) {
			List<String> datalist = new ArrayList<String>();
			datalist = data.getStringArrayListExtra("imgseldata");
			listManager.getImageSelectListener().onImagesSelected(datalist);
		}
	}

	@Override
	public void loadDataMore(long time, String pagemark) {
		loadNextPage();
	}
}
