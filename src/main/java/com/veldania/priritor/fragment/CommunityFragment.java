/*
 * Shows a paged list of posts for one community inside its host activity, with a button to publish
 * a new post. onActivityCreated connects a ListView to a ListDataAdapter driven by an
 * EssenceDataLoader. A CommunityListPresenter then fetches pages and updates the screen through
 * showLoading, showContent, showError and loadComplete. When the list stops scrolling with the
 * footer row in view, the next page is requested, and the loadingMore flag (cleared by setLoading)
 * blocks a second request. The publish button checks login and the shared CircleState role and ban
 * flags, and may send a subscribe request whose reply comes back in onHttpResponse under id 10005.
 */
package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.InCommunityActivity;
import com.veldania.priritor.activity.LoadingDataListener;
import com.veldania.priritor.activity.Toc_PostActivity;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.adapter.baselistadapter.EssenceDataLoader;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.view.stickhead.DragTopLayout;
import com.veldania.priritor.view.stickhead.StickHeadUtils;
import com.veldania.priritor.view.stickhead.StickHeadView;

import state.CircleState;

import app.forum.ResultCallback;

import statistics.EventTracker;
import statistics.ChatStatistics;

import api.SubscribeRequest;

import http.RequestManager;
import http.Request;

import app.profile.CommunityListPresenter;

import java.io.Serializable;

public class CommunityFragment extends SRPFragment implements View.OnClickListener,
		AbsListView.OnScrollListener, LoadingDataListener, LoadingController.RetryListener, StickHeadView {

	private ListView listView;
	LoadingController loadingView;
	ListDataAdapter adapter;
	EssenceDataLoader listHelper;
	CFootView footView;
	private View rootView;
	private ImageButton newButton;
	private CommunityListPresenter pageLoader;
	/**
	 * Index of the last visible row, footer included, updated in onScroll; it equals
	 * adapter.getCount() exactly when the footer row is on screen, which is the trigger for
	 * loading the next page.
	 */
	private int lastVisibleItem = 0;
	/**
	 * True from the moment a next-page request is sent until setLoading or setPullRefresh clears
	 * it, so repeated idle stops at the bottom do not send duplicate requests.
	 */
	private boolean loadingMore = false;
	/**
	 * Set by the one-argument constructor and again in onCreate from the host, so getRefreshView
	 * and getDragTopLayout also work after the system recreates the fragment.
	 */
	private InCommunityActivity activity;
	private boolean viewCreated;
	private String tagId;
	long interestId;
	private String nickName;
	/**
	 * Built when the fragment is constructed, so it posts to that thread's looper; used to hide
	 * the footer's network message one second later.
	 */
	private Handler handler = new Handler();
	private AttachTopListener attachTopListener;
	/** 角色更改监听器 */
	ResultCallback roleChangeListener;
	private boolean listShown = false;
	private String srpId;

	/**
	 * 订阅圈子
	 */
	void subscribeGroup(String token, String linkManId) {
		// Id 10005 is how onHttpResponse recognises the reply, and passing this makes the fragment
		// receive it; the params are the token, the circle id, then the method name.
		SubscribeRequest request = new SubscribeRequest(
				10005, this);
		request.setParams(token, linkManId, "circlebar.subscribe.group");
		RequestManager.getInstance().addRequest(request);
	}

	public CommunityFragment() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@SuppressLint("ValidFragment")
	public CommunityFragment(InCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-reads the host here, so the cast requires an InCommunityActivity host; arguments must
		// be set before creation, and a missing interest_id reads as 0.
		activity = (InCommunityActivity) getActivity();
		srpId = getArguments().getString("srp_id");
		interestId = getArguments().getLong("interest_id");
		tagId = getArguments().getString("tag_id");
		nickName = getArguments().getString("nickName");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so no layout params come from the container; every other
		// lifecycle step reads views through rootView.
		rootView = inflater.inflate(R.layout.fragment_scrollview, null);
		viewCreated = true;
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views, adapter, loader and presenter are created here rather than in onCreateView, so
		// every method that touches listView, adapter, footView or pageLoader depends on this
		// having run first.
		listView = (ListView) rootView.findViewById(R.id.content_list);
		loadingView = new LoadingController(getActivity(),
				rootView.findViewById(R.id.ll_data_loading));
		adapter = new ListDataAdapter(getActivity(), null);
		pageLoader = new CommunityListPresenter(this, this);
		newButton = (ImageButton) rootView.findViewById(R.id.btn_new);
		footView = new CFootView(getActivity());
		footView.initView();
		// The footer stays hidden until a next page starts loading or the network message must be
		// shown.
		footView.setVisibility(View.GONE);
		listView.setFooterDividersEnabled(false);
		listHelper = new EssenceDataLoader(getActivity(), interestId);
		// The loader is attached, activated and handed to the adapter before setAdapter, and the
		// first pageLoader.loadData() runs only once the adapter is in place.
		listHelper.attach(adapter, listView);
		listHelper.setActive(true);
		adapter.setDataLoader(listHelper);
		listView.addFooterView(footView);
		listView.setAdapter(adapter);
		pageLoader.loadData();
		listView.setOnScrollListener(this);
		loadingView.setOnRetryListener(this);
		newButton.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public final void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Opening an item needs the network; without it a toast is shown and the click is
				// dropped.
				RequestManager.getInstance();
				if (!RequestManager
						.isNetworkAvailable(MainApplication.getInstance())) {
					ToastUtil.makeTextRes(
							MainApplication.getInstance(),
							R.string.cricle_manage_networkerror, 0);
					ToastUtil.show();
					return;
				}
				// The footer row sits at position getCount() and fails this check.
				if (position < adapter.getCount()) {
					BaseListData item = (BaseListData) parent
							.getAdapter().getItem(position);
					if (item != null) {
						item.setHasRead(true);
						listHelper.openItem(item);
					}

					getActivity().overridePendingTransition(
							R.anim.left_in, R.anim.left_out);
					adapter.notifyDataSetChanged();
				}
			}
		});
		listHelper.setRefreshCallback(new ResultCallback() {
			@Override
			public final void onResult(Object result) {
				// Any finished refresh from the loader hides the full-screen loading view.
				loadingView.hideLoading();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 300L);
			}
		});

		listHelper.setRoleChangeCallback(new ResultCallback() {
			@Override
			public final void onResult(Object obj) {
				// Forwards role changes from the loader to the listener set through
				// setRoleChangeListener, which may be null if none was registered.
				if (roleChangeListener != null)
					roleChangeListener.onResult(obj);
			}
		});

	}

	public final String getSrpId() {
		return srpId;
	}

	public final String getTagId() {
		return tagId;
	}

	/** 列表请求的来源：圈子的 srpId */
	public final String getSourceId() {
		return srpId;
	}

	/** 列表请求的来源类型：标签 id */
	public final String getSourceType() {
		return tagId;
	}

	/** 一页加载完：同 setLoading */
	public final void setPullRefresh(boolean pullRefresh) {
		setLoading(pullRefresh);
	}

	public final void setLoading(boolean isloadding) {
		// Clears loadingMore whatever the argument, which re-enables scroll-triggered page loads.
		loadingMore = false;
	}

	/**
	 * 设置角色更改监听器
	 * 
	 * @param onRoleChangeListener
	 *            监听器
	 */
	public final void setRoleChangeListener(ResultCallback onRoleChangeListener) {
		this.roleChangeListener = onRoleChangeListener;
	}

	@Override
	public final void showLoading() {
		loadingView.showLoading();
		// The list is hidden while the loading view is up; showContent reverses both and records
		// that the list was shown.
		listView.setVisibility(View.GONE);
	}

	@Override
	public final void showContent() {
		loadingView.hideLoading();
		listView.setVisibility(View.VISIBLE);
		this.listShown = true;
	}

	@Override
	public final void showError() {
		RequestManager.getInstance();
		// Picks the message by connectivity: load-failed when the network is up, network error
		// otherwise.
		if (RequestManager.isNetworkAvailable(getActivity()))
			loadingView.showLoadFail();
		else
			loadingView.showNetError();
	}

	@Override
	public final void loadComplete() {
		// A load that leaves the adapter empty counts as an error, so a community with no posts
		// shows the fail or net-error view instead of an empty list; the footer is hidden either
		// way.
		if (adapter.getCount() > 0)
			loadingView.hideLoading();
		else
			showError();
		if (listView != null)
			footView.hideFoot();
	}

	public final ListView getListView() {
		return listView;
	}

	@Override
	public final ListDataAdapter getListAdapter() {
		return adapter;
	}

	@Override
	public final View getRefreshView() {
		return this.activity.getRefreshProgressBar();
	}

	@Override
	public final DragTopLayout getDragTopLayout() {
		return this.activity.getDragLayout();
	}

	@Override
	public final void onHttpResponse(Request request) {
		// The superclass handles the response first; here only id 10005, the subscribe request, is
		// dispatched and other ids are ignored.
		super.onHttpResponse(request);
		switch (request.getRequestId()) {
		case 10005:
			saveRecomentCirclesSuccess((JsonResponse) request.getResponse());
			break;
		}
	}

	public void saveRecomentCirclesSuccess(JsonResponse res) {
		// A state of 1 in the JSON body means success; CircleState.role then becomes 2, so the
		// next publish tap passes the membership check (which tests only for 0), and the role
		// listener is notified.
		if (res.getBody().get("state").getAsInt() == 1) {
			Toast.makeText(getActivity(), "订阅成功", Toast.LENGTH_SHORT).show();
			ChatStatistics.onSubscribe(getActivity(), interestId + "." + keyword, "",
					"community");
			CircleState.role = 2;
			if (roleChangeListener != null)
				roleChangeListener.onResult(null);
		} else {
			Toast.makeText(getActivity(), "订阅失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onHttpError(Request request) {
		// Only hides the loading view; no error message is shown for a failed request.
		loadingView.hideLoading();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// itemsLastIndex is the item count, which is also the footer's position. Example: with 20
		// items and rows 15 to 20 visible, lastVisibleItem is 20, so when scrolling goes idle
		// (state 0) and the presenter has more data with no load pending, the next page is
		// requested.
		int itemsLastIndex = adapter.getCount();
		if ((itemsLastIndex >= 0) && (scrollState == 0)
				&& (lastVisibleItem == itemsLastIndex)) {
			if ((pageLoader.isHasData()) && (!loadingMore)) {
				if (listView != null) {
					footView.setPadding(0, 0, 0, 0);
					footView.showLoading();
					footView.setVisibility(View.VISIBLE);
				}

				RequestManager.getInstance();
				// loadingMore is set only when a request is actually sent; without network the
				// footer shows the error text for one second and the flag stays false, so a later
				// scroll can try again.
				if (RequestManager.isNetworkAvailable(getActivity())) {
					pageLoader.loadData();
					loadingMore = true;
				} else {
					String str = getResources().getString(
							R.string.cricle_manage_networkerror);
					if (listView != null) {
						footView.setMessage(str);
						footView.setVisibility(View.VISIBLE);
						this.handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Any exception from hiding the footer in the delayed task is
								// caught so it does not propagate.
								try {
									footView.hideFoot();
									return;
								} catch (Exception ex) {
									return;
								}
							}
						}, 1000L);
					}
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Each scroll callback reports whether the list sits at its top, and records the last
		// visible index that onScrollStateChanged compares against.
		boolean attach = StickHeadUtils.isAttachTop(view);
		if (attachTopListener!=null) {
			attachTopListener.onAttachTopChanged(attach);
		}
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	/**
	 * Marks the load as click-triggered and empties the adapter before asking the presenter to
	 * load again.
	 */
	@Override
	public final void onRetry() {
		((CommunityListPresenter) pageLoader).setClickRefresh(true);
		// 调用刷新
		adapter.clearItems();
		pageLoader.loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_new:
			// Posting needs a login; otherwise the login screen opens with request code 900, whose
			// result makes onActivityResult reload the list.
			if (!IntentUtils.isLogin()) {
				IntentUtils.startLoginForResult(getActivity(), 900);
				return;
			}
			// Only role 0 triggers the join dialog, which cannot be cancelled, so the user must
			// choose one of its two buttons.
			if (CircleState.role == 0) {
				new AlertDialog.Builder(getActivity())
						.setMessage("您还不是该圈的成员，是否立即加入？")
						.setCancelable(false)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(
											DialogInterface dialog, int id) {
										dialog.dismiss();
										// With CircleState.needLogin set, the login screen is
										// opened; otherwise the circle is subscribed using the
										// current token and interest id, both turned into strings.
										if (CircleState.needLogin) {

											IntentUtils.gotoLogin(getActivity(), id);
										} else {
											subscribeGroup(
													UserManager.getInstance().getToken() + "",
													interestId + "");
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(
											DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								}).create().show();
			} else if (CircleState.banTalk == 1) {
				// A banTalk value of 1 blocks posting with a toast.
				ToastUtil.makeText(getActivity(), "您已被禁言", 0);
				ToastUtil.show();
			} else {
				// Otherwise opens the post editor with publish_type 1 and this circle's ids; it is
				// started from the host activity with request code 1, so the result reaches the
				// activity's onActivityResult.
				EventTracker.onEvent(getActivity(), "circle_send_post");
				Activity hostActivity = getActivity();
				Intent intent = new Intent(hostActivity, Toc_PostActivity.class);
				intent.putExtra("publish_type", 1);
				intent.putExtra("interest_id", interestId);
				intent.putExtra("srp_id", srpId);
				intent.putExtra("posts", (Serializable) null);
				intent.putExtra("nickName", nickName);
				intent.putExtra("tag_id", tagId);
				intent.putExtra("is_from_list_publish", true);
				hostActivity.startActivityForResult(intent, 1);
			}
			break;
		}

	}

	@Override
	public final void refreshData(long start, String type) {
		// 刷新ListView
		((CommunityListPresenter) pageLoader).loadData();
	}

	public final void applyBanTalk(int isBanTalk) {
		// Passes the ban flag on to the loader.
		listHelper.setBanTalk(isBanTalk);
	}

	public final void setAttachTopListener(AttachTopListener onAttachTopListener) {
		this.attachTopListener = onAttachTopListener;
	}
	
	/**
	 * Told on every scroll whether the list is attached to its top.
	 */
	public interface AttachTopListener {
		void onAttachTopChanged(boolean attach);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Code 900 always reloads as a pull refresh with the first-load flag reset; 1002 does the
		// same only if the returning screen reports a subscription or login; 32973 is handed to
		// the loader; other codes are ignored. pageLoader is null-checked in case
		// onActivityCreated has not run.
		if (requestCode == 900) {
			if (null != pageLoader) {
				pageLoader.setPullRefresh(true);
				pageLoader.setFirstLoadDone(false);
				pageLoader.loadData();

			}
		} else if (requestCode == 1002) {
			if (data != null) {
				boolean isSubscribeSuccess = data.getBooleanExtra(
						"isSubscribeSuccess", false);
				boolean isLogin = data.getBooleanExtra(
						"isLogin", false);

				if (isSubscribeSuccess || isLogin) {
					if (null != pageLoader) {
						pageLoader.setPullRefresh(true);
						pageLoader.setFirstLoadDone(false);
						pageLoader.loadData();

					}
				}
			}
		} else if (requestCode == 32973) {
			listHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// loadingView is null if onActivityCreated never ran, hence the check before hiding a
		// still-showing loading view.
		if (loadingView != null && loadingView.showing) {
			loadingView.hideLoading();
		}
	}
	
	
}
