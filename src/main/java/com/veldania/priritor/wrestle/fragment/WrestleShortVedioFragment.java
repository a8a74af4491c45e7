/*
 * A fragment that shows short-video dynamics in a pull-to-refresh list, two dynamics per row.
 * requestPage sends either a hot-list request or a plain list request, with an empty create time
 * for the first page or the last row's create time for later pages. Replies come back through
 * onHttpResponse, are parsed with Gson, and go through handleResult to bindDynamicList, which
 * pairs them into rows and either replaces or appends the adapter data. The flags isRequesting,
 * isRefreshing, isLoading, reachedEnd and canLoadMore are shared by the refresh, scroll, click and
 * response handlers to decide whether a new request may start. A confirmed delete reloads the
 * list, and new-post broadcasts are passed through a Handler to the list manager.
 */
package com.veldania.priritor.wrestle.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.ImageUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.wrestle.bean.WrestleDynamicBean;
import com.veldania.priritor.wrestle.bean.WrestleShortPlayerBean;

import callback.ActionCallback;

import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

import io.DeleteRequest;
import io.HotListRequest;
import io.ListRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WrestleShortVedioFragment extends SRPFragment implements View.OnClickListener,
        AbsListView.OnScrollListener,ClickRefreshListener, LoadingView.LoadingStateListener,HttpResponseListener {

	private TextView moreButton;
	private LoadingView loadingView;
	private View footerView;
	private String lastUpdateTime;
	private PullToRefreshListView listView;
	private ListDataAdapter adapter;
	private PostListManager listManager;
	private String listType;
	private String userId;

	private int pageIndex = 1;
	/**
	 * Compared against the number of rows, not dynamics: a page that yields fewer than 5 rows (8
	 * dynamics or fewer) marks the list as finished.
	 */
	private int pageSize = 5;

	private boolean isLoading = false;
	private boolean reachedEnd = false;
	private boolean isRefreshing = false;
	private boolean isRequesting = false;
	boolean footerRemoved;
	private boolean canLoadMore;

	private int lastVisibleIndex = 0;

	private View rootView;

	/**
	 * Static, so it is shared by every instance. onResume reloads unless this is true and the last
	 * load did not fail.
	 */
	public static boolean needRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialises the emoji parser on a background thread so onCreate does not wait for it.
		new Thread(new Runnable() {  
			@Override
			public void run() {
				emoji.EmojiParser.getInstance().init(getActivity());
			}
		}).start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Resets the paging state each time the view is inflated, because the fragment instance
		// can outlive its view.
		pageIndex = 1;
		reachedEnd = true;
		reachedEnd = false;
		isLoading = false;
		rootView = inflater.inflate(R.layout.wrestle_short_vedio_fragment, null);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The arguments must carry "type". The value "hot" selects the hot list, and "users" makes
		// list requests use the "userId" argument instead of the logged-in user.
		listType  =  getArguments().getString("type");
		userId = getArguments().getString("userId");

		initViews();

		// Builds the monitoring parameters for the banner request. The banner is added to adLayout
		// only when the callback delivers a non-null view.
		MonitorParams params = new MonitorParams();
		params.setAdposition(1);
		params.setKey_id("");
		params.setKeyword("");
		params.setGuest_id(UserManager.getInstance().getUserId());
		params.setArticle_id("");
        params.setPfAppName(PlatformSdk.getPlatformAppName(getContext())); //sdk使用
		params.setPlatform(1);
		final LinearLayout adLayout = (LinearLayout) view
				.findViewById(R.id.adLayout);
		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;

		new BannerShow().requestBannerView(getContext(), params,
                new BannerShow.BannerShowCallBack() {
                    @Override
                    public void requestBannerViewCallBack(BannerView ad) {
                        if (ad == null)
                            return;
                        adLayout.addView(ad);
                    }
                });
	};

	public void onResume() {
		super.onResume();
		// Reloads page one as a refresh, so the reply replaces the rows rather than appending
		// them.
		if (!needRefresh || loadingView.isLoadFailed) {
			reachedEnd = false;
			pageIndex = 1;
			isRefreshing = true;
			isRequesting = true;
			requestPage("");
		}
	};

	/**
	 * Created with the looper of the thread that builds the fragment. handleMessage therefore runs
	 * the list manager update there, with the result type carried in arg1.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listManager.onCircleItem((CircleResponseResultItem) msg.obj, msg.arg1);
		}
	};

	/**
	 * Called from newPostReceiver. Posting a message defers the list manager update to
	 * messageHandler instead of running it inside onReceive.
	 */
	public void sendResultMessage(CircleResponseResultItem responseItem, int resultType) {
		Message msg = messageHandler.obtainMessage();
		msg.obj = responseItem;
		msg.arg1 = resultType;
		msg.sendToTarget();
	}

	private void initViews() {
		loadingView = new LoadingView(getActivity(), rootView.findViewById(R.id.ll_data_loading));
		loadingView.setListener(this); 
		listView = (PullToRefreshListView) rootView.findViewById(R.id.essence_post_list);
		listView.setOnScrollListener(this);
		// The footer holds the "more" button that calls loadMore. bindDynamicList removes and
		// re-adds the footer as the list ends or refills.
		footerView = getActivity().getLayoutInflater().inflate(R.layout.cricle_single_list_refresh_footer, null);
		moreButton = (TextView) footerView.findViewById(R.id.get_more);
		moreButton.setFocusableInTouchMode(false);
		moreButton.setOnClickListener(this);
		adapter = new ListDataAdapter(getActivity(), null);
		listManager = new PostListManager(getActivity());
		listManager.bindList(adapter, listView.getRefreshableView());
		// The list manager calls this to delete an item. After confirmation the object's string
		// form, or an empty string for null, is sent as the delete id, and the reply arrives with
		// request id 16006.
		listManager.setCallbackListener(new ActionCallback() {
			
			@Override
			public void onAction(final Object object) {
				new AlertDialog.Builder(context)
				.setMessage("确定删除吗？")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								String string = object == null ? "" : object + "";
								dialog.dismiss();
								loadingView.showLoading();
								DeleteRequest.send(WrestleShortVedioFragment.this, string);
							}
						})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								}).create().show();
			}
		});
		adapter.setListManager(listManager);
		listView.setAdapter(adapter);
		listView.getRefreshableView().addFooterView(footerView);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> ref) {
				// A pull is ignored while a request is in flight. Otherwise it resets to page one
				// in refresh mode, so handleResult replaces the data.
				if(!isRequesting){
					lastVisibleIndex = 0;
					reachedEnd = false;
					pageIndex = 1;
					isRefreshing = true;
					isRequesting = true;
					requestPage("");
				}
			}
		});

		listView.setOnTimeRefreshListener(new PullToRefreshBase.OnTimeRefreshListener(){

			@Override
			public void onTimeRefresh() {
				// lastUpdateTime is set on every successful response, so the label shows the time
				// since the last reply.
				if(null != lastUpdateTime){
					String time = StringUtils.formatRefreshTime(lastUpdateTime);
					listView.setLastUpdatedLabel(time);
				}
			}
		});

		// The receiver registered here is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(PublishActivity.ACTION_NEW_POST);
		PublishActivity.registerNewPostReceiver(getActivity(), newPostReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_more:
			loadMore();
			break;
		default:
			break;
		}
	}

	/**
	 * The hot list ignores the list type and the user. Any other type is passed through, with the
	 * "userId" argument for "users" and the logged-in user otherwise. An empty createTime asks for
	 * the first page.
	 */
	private void requestPage(String createTime) {
		if(listType!=null&&listType.equals("hot")){
			HotListRequest.send(this, createTime);
		}else
			ListRequest.send(this,listType,createTime,listType != null && listType.equals("users") ? userId: UserManager.getInstance().getUserId());

	}

	public void onHttpResponse(HttpRequest httpRequest) {
		// Stored as epoch milliseconds in string form for the refresh-time label.
		lastUpdateTime = "" + System.currentTimeMillis();
		switch (httpRequest.getRequestId()) {
			// dynamic list
			case 16005: {
				HttpResponse httpResponse = (HttpResponse) httpRequest.getResponse();
				List<WrestleDynamicBean> dynamicList = new Gson().fromJson( httpResponse.getBody().get("dynamic") ,new TypeToken<ArrayList<WrestleDynamicBean>>() {}.getType());
				handleResult(dynamicList,  (new Date().getTime()) + "");
			}
				break;
			// delete
			case 16006:
				String response = (String) httpRequest.getResponse();
				// Only the reply "1" counts as a successful delete, and it reloads page one as a
				// refresh. Any other reply changes nothing here.
				if ("1".equals(response)) {
					reachedEnd = false;
					pageIndex = 1;
					isRefreshing = true;
					isRequesting = true;
					requestPage("");
				}
				break;
			// hot list
			case 16008: {
				HttpResponse httpResponse = (HttpResponse) httpRequest.getResponse();
				List<WrestleDynamicBean> dynamicList = new Gson().fromJson( httpResponse.getBody().get("hotList") ,new TypeToken<ArrayList<WrestleDynamicBean>>() {}.getType());
				handleResult(dynamicList,  (new Date().getTime()) + "");
			}
			   break;
			default:
				break;
		}
	}

	public void onHttpError(HttpRequest httpRequest) {
		// For all three request ids the in-flight and refresh flags are cleared and the refresh
		// spinner stops before the network error view is shown. Unknown ids are ignored.
		switch (httpRequest.getRequestId()) {
			case 16005:
			case 16006:
			case 16008:
				isRequesting = false;
				if (isRefreshing) {
					isRefreshing = false;
					if (listView != null) {
						listView.onRefreshComplete();
					}
				}
				if (loadingView != null) {
					loadingView.showNetError();
				}
				break;
			default:
				break;
		}
	}
	public void onHttpStart(HttpRequest httpRequest){
	}

	/**
	 * Once the end is reached, this only disarms canLoadMore. When offline, an empty list shows
	 * the error view; otherwise a toast appears and the "more" button comes back for a retry. When
	 * online, the button is hidden and isLoading stays set until bindDynamicList clears it.
	 */
	private void loadMore() {
		if (reachedEnd) {
			canLoadMore = false;
		} else if (!isLoading) {
			if (!HttpRequestManager.getInstance().isNetworkAvailable(context)) {

				if (adapter.getCount() <= 0) {
					loadingView.showNetError();
				} else {
					CircleNavigator.showToast((Context) getActivity(), R.string.cricle_manage_networkerror);
					if (moreButton.getVisibility() == View.GONE) {
						moreButton.setText(R.string.mores);
						moreButton.setVisibility(View.VISIBLE);
					}
				}
			} else {
				if (moreButton.getVisibility() == View.VISIBLE) {
					moreButton.setVisibility(View.GONE);
				}
				isLoading = true;
				if (adapter != null) {
					// An empty adapter asks for the first page. Otherwise the request is keyed by
					// the create time of the last shown dynamic.
					if (adapter.getCount() == 0) {
						requestPage("");
					} else {
						String oldCreateTime = getLastCreateTime();
						requestPage(oldCreateTime);
					}
				}
			}
		}
	}


	/**
	 * Takes the last row's right dynamic's create time if it is non-empty, and falls back to the
	 * left dynamic. For example, a trailing odd row has a null right dynamic, so its left time is
	 * used. Every adapter item must be a WrestleShortPlayerBean for the cast to hold.
	 */
	public String getLastCreateTime() {
		String time = "";
		if (adapter == null)
			return time;
		List<BaseListData> dataList = adapter.getDatas();
		if (dataList == null)
			return time;

		int size = dataList.size();
		if (size == 0) {
			return time;
		} else {
			WrestleShortPlayerBean data = (WrestleShortPlayerBean)dataList.get(dataList.size() - 1);
			WrestleDynamicBean leftDynamic = data.getLeftDynamic();
			if(data.getRightDynamic() != null){
				time = data.getRightDynamic().getCreateTime();
				if(time != null && time.length() > 0){
					return time;
				}
			}
			time = leftDynamic.getCreateTime();
			return time;
		}
	}

	@Override
	public void refreshContent() {
	}

	public void handleResult(List<WrestleDynamicBean> dataList, String result) {
		isRequesting = false;
		// Once onDestroyView has cleared the views, a late reply is dropped and only the flags are
		// reset.
		if (loadingView == null || listView == null) {
			isRefreshing = false;
			return;
		}

	    // Refresh replies bind with type 0 to replace the rows. Paging replies bind with type 1 to
	    // append them.
	    if (isRefreshing) {
			loadingView.goneLoading();
			listView.onRefreshComplete();
			bindDynamicList(dataList, 0);
			isRefreshing = false;
		} else {
			loadingView.goneLoading();
			bindDynamicList(dataList, 1);
		}
	}

    /**
     * Pairs dynamics into rows: with 5 dynamics, cellCount is 2 and residue is 1, which gives rows
     * (0,1), (2,3) and (4, null). dynamicList must be non-null because its size is read first.
     */
    private void bindDynamicList(List<WrestleDynamicBean> dynamicList, int type) {

		List<WrestleShortPlayerBean> newslist = new ArrayList<WrestleShortPlayerBean>();
		int cellNum = 2;
		int cellCount = dynamicList.size() / cellNum;
		int residue = dynamicList.size() % cellNum;
		String loginUserId = UserManager.getInstance().getUserId();
		for(int i = 0; i < cellCount; i++){
			WrestleShortPlayerBean playerBean = new WrestleShortPlayerBean();
			playerBean.setLeftDynamic( dynamicList.get(i * cellNum)  );
			playerBean.setRightDynamic( dynamicList.get(i*cellNum + 1) );
			playerBean.setType(1);
			// Type 2 marks rows on the logged-in user's own "users" list. Every other row gets
			// type 1.
			if(userId != null && (userId.equals(loginUserId) && "users".equals(listType))  ){
				playerBean.setType( 2 );
			}
			playerBean.setViewType(92);
			newslist.add( playerBean );
		}

		if( residue == 1){
			WrestleShortPlayerBean playerBean = new WrestleShortPlayerBean();
			playerBean.setLeftDynamic( dynamicList.get(cellCount*cellNum) );
			playerBean.setRightDynamic( null );
			playerBean.setType(1);
			if(userId != null && (userId.equals(loginUserId) && "users".equals(listType)) ){
				playerBean.setType( 2 );
			}
			playerBean.setViewType(92);
			newslist.add( playerBean );
		}

		isLoading = false;
		// An empty first page clears the list, shows the no-data view and drops the footer.
		// footerRemoved lets a later non-empty refresh put the footer back.
		if (pageIndex == 1 && newslist.isEmpty()) {
			adapter.clear();
			loadingView.showNoData();
			listView.onRefreshComplete();
			footerRemoved = true;
			listView.getRefreshableView().removeFooterView(footerView);
		} else {
			if (!newslist.isEmpty()) {
				if (type == 0) {
					adapter.clear();

					if (footerRemoved) {
						footerRemoved = false;
						listView.getRefreshableView().addFooterView(footerView);
					}
					addItems(newslist);
				} else {
					adapter.addMore(newslist);
				}
				// pageIndex only moves past one when rows arrive, so a later empty reply is not
				// treated as an empty first page.
				pageIndex++;
			}

			// A short page marks the end. If rows are shown, the footer is removed and the "more"
			// button is made visible.
			if (newslist == null || newslist.isEmpty() || newslist.size() < pageSize) {
				reachedEnd = true;
				if (adapter.getCount() > 0) {
					moreButton.setVisibility(View.VISIBLE);
					footerRemoved = true;
					listView.onRefreshComplete();
					listView.getRefreshableView().removeFooterView(footerView);
				}
			}
			// Re-arms scroll-triggered loading, which onScrollStateChanged disarms before calling
			// loadMore.
			canLoadMore = true;
			adapter.notifyDataSetChanged();
		}
	}

	//只添加对象
	private void addItems(List<WrestleShortPlayerBean> newslist) {
		adapter.setData(newslist);
	}

	/**
	 * Called when the user taps to retry. Clearing both flags lets loadMore run, and it requests
	 * page one if the adapter is empty.
	 */
	public void clickRefresh() {
		reachedEnd = false;
		isLoading = false;
		loadMore();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Exceptions from unregistering are caught and printed so that destruction continues.
			getActivity().unregisterReceiver(newPostReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver newPostReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// resultType defaults to 0. Only ACTION_NEW_POST intents are forwarded, with their
			// serialized item cast to CircleResponseResultItem.
			int type = intent.getIntExtra("resultType",0 );
			if (action != null && PublishActivity.ACTION_NEW_POST.equals(action)) {
				CircleResponseResultItem responseItem = (CircleResponseResultItem) intent.getSerializableExtra("ACTION_KEY_RESPONSEITEM");
				sendResultMessage(responseItem, type);
			}
		}
	};

	@Override
	public void showToast(int loadmsgid) {
        ToastHelper.makeText(getActivity(), getResources().getString(loadmsgid), 0).show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		 // After this, listView and loadingView are null. handleResult and onHttpError check for
		 // this before touching either.
		 listView.setAdapter(null);
		 listView = null;
		 loadingView.stateListener = null;
		 loadingView = null;
   }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		// 数据为空
		final int lastindex = adapter.getCount();
		if (lastindex < 0) {
			return;
		}
		// Loads more only when scrolling stops with lastVisibleIndex equal to the adapter count.
		// canLoadMore is cleared first so repeated idle events do not send duplicate requests.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& (lastVisibleIndex == lastindex) && canLoadMore) {
			canLoadMore = false;
			loadMore();
		}
	}

	@Override
	public void loadDataMore(long id, String keyword) {
		loadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Reports on every scroll event whether the list is attached at its top.
		if (topListener != null) { topListener.onAttachTop(AttachStateHelper.getAttachState(view)); }
		// Subtracts two from the visible range, so with the first item 0 and 7 items visible the
		// index is 5, matching an adapter of 5 rows. Once reachedEnd is set the footer has
		// normally been removed, so one is added back.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
		if (reachedEnd) {
			lastVisibleIndex++;
		}
	}

	OnAttachListener topListener;

	@Override
	public void setOnAttachListener(OnAttachListener topListener) {
		this.topListener = topListener;
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 900 and a successful subscribe or login (1002) both start a pull-to-refresh.
		if (requestCode == 900
				&& listView != null) {
			listView.setRefreshing();
		}

		if (requestCode == 1002
				&& data != null) {
			boolean isSubscribeSuccess = data.getBooleanExtra("isSubscribeSuccess", false);
			boolean isLogin = data.getBooleanExtra("isLogin", false);
			if ((isSubscribeSuccess || isLogin)&& listView != null) {
				listView.setRefreshing();
			}

		}

		// A camera result (200) that is not cancelled passes the photo path from the list
		// manager's camera URI to its image dialog. Without a URI it shows an error toast.
		if(requestCode == 200){
			if(resultCode == Activity.RESULT_CANCELED){

			}else{
				if(listManager != null && listManager.getCameraImageUri() !=null ){
					String theLarge = DeviceUtils.getPathFromUri(listManager.getCameraImageUri(), getActivity());
					int degree = 0;
					if(!StringUtils.isEmpty((Object) theLarge))
						degree = ImageUtils.readPictureDegree(theLarge);

					Matrix m = new Matrix();
					if(degree != 0)
						m.preRotate(degree);

					Log.v("Dev", "相机拍照imageFileUri != null:" + theLarge);
					ArrayList<String> temp = new ArrayList<String>();
					temp.add(theLarge);
					listManager.getImageSelectDialog().onImagesSelected(temp);
				}else{
					Toast.makeText(getActivity(), R.string.self_get_image_error,
							Toast.LENGTH_LONG).show();
				}
			}

		}
		// Result code 512 with request 100 carries gallery paths under "imgseldata", which go to
		// the same image dialog.
		if(resultCode == 512){//相册
			if(requestCode == 100 && data != null){
				List<String> temp = new ArrayList<String>();
				temp =  data.getStringArrayListExtra("imgseldata");
				listManager.getImageSelectDialog().onImagesSelected(temp);
			}
		}
	}

}
