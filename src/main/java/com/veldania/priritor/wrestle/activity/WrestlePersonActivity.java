/*
 * Shows one user's profile page: a header filled from a profile request, a paged list of that
 * user's dynamics laid out two per row, and follow, chat and friend actions. onCreate builds views
 * and listeners, then readIntentAndLoad reads the target user from the intent, requests the
 * profile, loads the first page and works out the viewer's relation to that user. Profile, page
 * and delete responses arrive in onHttpResponse(HttpRequest) and are dispatched by request id.
 * Page results pass through getNewEssencePostListDataTo into handleDynamicResponse, which pairs
 * items and either replaces or appends rows. Follow results come back through the HttpResult
 * overload. The flags page, isRequesting, canLoadMore, noMoreData, reloadFromTop and
 * refreshInFlight coordinate scrolling, pull-to-refresh and retries.
 */
package com.veldania.priritor.wrestle.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.ZSImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.veldania.priritor.R;
import com.veldania.priritor.GCTV.model.GCTVStarBean;
import com.veldania.priritor.activeshow.view.AttachStateHelper;
import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.adapter.baselistadapter.PostListManager;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.fragment.CircleBarFragment;
import com.veldania.priritor.circle.model.NewPersonalCenterInfo;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.circle.view.PersonalCenterMenuPopup;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.im.util.ImUidConverter;
import com.veldania.priritor.live.net.HttpResponseListener;
import com.veldania.priritor.live.net.HttpResult;
import com.veldania.priritor.live.net.req.LiveFollowRequest;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.service.ZSAsyncTask;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.lib.DialogManager;
import com.veldania.priritor.ui.lib.DialogPlus;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.ImageUtils;
import com.veldania.priritor.utils.CacheHelper;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.wrestle.bean.WrestleDynamicBean;
import com.veldania.priritor.wrestle.bean.WrestleShortPlayerBean;

import callback.ActionCallback;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

import stats.StatsAgent;

import login.LoginChecker;

import live.engine.RequestSender;

import http.HttpRequest;
import http.RequestManager;

import io.DeleteRequest;
import io.ListRequest;
import requests.PersonalCenterRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WrestlePersonActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, HttpResponseListener {
	/**
	 * Disk-only cache options, used by loadHeadBitmap to prefetch the avatar so the disk cache can
	 * supply the background image.
	 */
	public static DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
			.cacheOnDisk(true).cacheInMemory(false).build();
	protected PreferenceHelper appHelper = PreferenceHelper.getInstance();
	private RelativeLayout titleBar;
	private ImageButton  followButton;// 关注按钮
	private ImageButton  menuButton;
	private TextView  followText;
	private DragTopLayout dragTopLayout;
	/**
	 * Set to 1 when the top panel reports EXPANDED and to 2 when it reports COLLAPSED.
	 */
	int panelState = 1;
	private String userId;
	private TextView circleNameText;
	private User currentUser;
	private boolean isSelf = false;
	private boolean isFollowed = false;
	private PullToRefreshListView postListView;
	private ListDataAdapter adapter;
	private PostListManager listManager;
	private View footerView;
	private TextView moreText;
	/**
	 * Next page to fetch. It is reset to 1 on a pull refresh or after a successful delete, and
	 * advanced in handleDynamicResponse only when rows arrived.
	 */
	private int page = 1;
	/**
	 * Threshold in paired rows, not in raw dynamics. A response yielding fewer rows than this
	 * marks the end of the list.
	 */
	private int pageSize = 5;
	/**
	 * Set when loadMore sends a request. handleDynamicResponse clears it, and so does onHttpError
	 * for id 16005. While it is set, loadMore and the popup menu do nothing.
	 */
	private boolean isRequesting = false;
	/**
	 * Gate for scroll-triggered loading. It is cleared just before loadMore and restored when a
	 * page is handled or fails.
	 */
	private boolean canLoadMore;
	/**
	 * Derived in onScroll and compared with the adapter's row count in onScrollStateChanged.
	 */
	private int lastVisibleIndex = 0;
	/**
	 * Once set, loadMore sends nothing. Only a pull refresh clears it.
	 */
	private boolean noMoreData = false;
	/**
	 * Tells getNewEssencePostListDataTo to replace the list instead of appending to it. It is set
	 * by pull refresh and after a successful delete.
	 */
	private boolean reloadFromTop = false;
	private LoadingView allLoadingView;
	private NewPersonalCenterInfo personalInfo;
	private ZSImageView headImage;
	private TextView descText;
	private TextView fansText;
	private TextView noticeText;
	private TextView titleText;
	private TextView chatButton;
	private LinearLayout focusLayout;
	/**
	 * Millisecond timestamp string of the last page response, shown as the pull-to-refresh label.
	 */
	private String lastRefreshTime;
	private PersonalCenterMenuPopup moreMenu;
	private ImageView bgImage;
	/**
	 * Intent extra "from". The value 3 makes the chat button close this screen instead of opening
	 * a chat.
	 */
	private int fromType;
	private TextView dynamicCountText;
	
	SRPFragment.OnAttachListener topListener;
	/**
	 * Records whether the footer is currently detached from the list, so that a replacing reload
	 * re-adds it exactly once.
	 */
	boolean footerRemoved;
	/**
	 * Blocks a second pull refresh until the current page response or its error arrives.
	 */
	private boolean refreshInFlight = false;
	private LoadingView listLoadingView;
	/**
	 * Id of the item confirmed for deletion, taken from the list manager's callback object.
	 */
	private String pendingDeleteId;
	

	/**
	 * Request code for the login screen. On return, onActivityResult reloads the profile and the
	 * relation.
	 */
	public static final int request_code = 10000;
	private PersonPageParam pageParam;
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The adapter's row count is compared with lastVisibleIndex. When the list comes to rest
		// with those two equal and canLoadMore set, the next page is requested.
		int itemsLastIndex = adapter.getCount();
		if (itemsLastIndex >= 0) {
			int lastIndex = itemsLastIndex;
			// 当滚动到了最上和最下，并且静止，再进行判断
			if (scrollState == SCROLL_STATE_IDLE
					&& (lastVisibleIndex == lastIndex)) {
				if (canLoadMore) {
					// Cleared before loading so repeated idle events at the bottom start only one
					// request. handleDynamicResponse, or onHttpError on a failure, sets it back to true.
					canLoadMore = false;
					loadMore();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (topListener != null) {
			topListener.onAttachTop(AttachStateHelper.isAttachTop(view));
		}

		// Example: firstVisibleItem 2 and visibleItemCount 5 give 5, which starts loading when the
		// adapter holds 5 rows. With noMoreData set, the value becomes 6 instead.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
		if (noMoreData) {
			lastVisibleIndex++;
		}
	}

	/**
	 * The listener is told on every scroll whether the list sits at its top.
	 */
	public void setOnAttachTopListener(
			SRPFragment.OnAttachListener onAttachTopListener) {
		topListener = onAttachTopListener;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestManager=RequestManager.getInstance();
		setContentView(R.layout.wrestle_person_activity);
		initViews();
		initListeners();
		
		// Must run after initViews and initListeners, because it drives the loading views, the
		// title bar and the relation buttons created there.
		readIntentAndLoad();
	}

	private void initViews() {
		allLoadingView = new LoadingView(this,findViewById(R.id.all_loading));
		listLoadingView = new LoadingView(this,findViewById(R.id.list_loading));
 		// 侧滑
		dragTopLayout = findView(R.id.community_content);
		dynamicCountText = findView(R.id.tv_wrestle_index_title);
		circleNameText = (TextView) findViewById(R.id.circle_index_circlename_tv);
		bgImage = (ImageView) findViewById(R.id.percenter_bg);
		headImage = (ZSImageView) findViewById(R.id.gctv_head_img);
		titleText = findView(R.id.tv_gctv_index_title);
		noticeText = findView(R.id.tv_gctv_index_notice);
		fansText = findView(R.id.tv_gctv_index_fans);
		descText = findView(R.id.tv_gctv_index_desc);
		chatButton = findView(R.id.btn_gctv_index_chat);
		focusLayout = findView(R.id.percenter_focus_layout);
		titleBar = (RelativeLayout) findViewById(R.id.rl_circle_index_titlebar);
		followButton = (ImageButton) findViewById(R.id.btn_detail_guanzhu);
		// Starts hidden. The panel listener below switches it between GONE when expanded and
		// INVISIBLE when collapsed.
		followButton.setVisibility(View.INVISIBLE);

 		menuButton = (ImageButton) findViewById(R.id.btn_detail_menuBtn);
		followText = findView(R.id.btn_gctv_index_follow);
		followText.setOnClickListener(this);
 		circleNameText.setVisibility(View.GONE);
		titleBar.setBackgroundColor(Color.parseColor("#00000000"));
		dragTopLayout.setRefreshRatio(1.3f);
 		dragTopLayout.setPanelListener(new DragTopLayout.OnPanelListener() {

			@Override
			public void onPanelStateChanged(DragTopLayout.PanelState phase) {
				// Expanded shows the large header, so the title name is hidden and the title row
				// is transparent. Collapsed shows the name over an opaque black title row.
				if (phase == DragTopLayout.PanelState.EXPANDED) {
 					panelState = 1;
 					circleNameText.setVisibility(View.GONE);

					followButton.setVisibility(View.GONE);
					findView(R.id.rl_title).setBackgroundColor(0);
				} else if (phase == DragTopLayout.PanelState.COLLAPSED) {
 					panelState = 2;
 					circleNameText.setVisibility(View.VISIBLE);

					followButton.setVisibility(View.INVISIBLE);
					findView(R.id.rl_title).setBackgroundColor(
							0xFF000000);
				}
			}

  
			@Override
			public void onRefresh() {
				 // The panel's refresh indicator is cleared at once. Without a network, the only
				 // feedback is a toast.
				 dragTopLayout.setRefreshing(false);
				if (!RequestManager.getInstance().isNetworkAvailable(
						WrestlePersonActivity.this)) {
					ToastHelper.makeText(WrestlePersonActivity.this,
							"网络不可用", 500).show();
				} else {
					SRPFragment currentFragment=null;
					if (currentFragment instanceof CircleBarFragment) {
						PullToRefreshListView listView = ((CircleBarFragment) currentFragment)
								.getListView();
						if (listView != null) {
							listView.setRefreshing();
						}
					}
				}
			}

			@Override
			public void onSliding(float ratio) {
			}
		});
 
 		// 帖子内容区
		{
			postListView = (PullToRefreshListView) findViewById(R.id.wrestle_post_list);
			postListView.setOnScrollListener(this);
			postListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
						}
					});

			// The footer is inflated once and reused. handleDynamicResponse and onHttpError detach
			// it, and a replacing reload puts it back.
			footerView = getLayoutInflater().inflate(
					R.layout.cricle_single_list_refresh_footer,null);
			moreText = (TextView) footerView.findViewById(R.id.get_more);
			moreText.setFocusableInTouchMode(false);
			moreText.setOnClickListener(this);

			
			// 使用listmanager管理列表
			adapter = new ListDataAdapter(this, null);
			listManager = new PostListManager(this);
			listManager.bindList(adapter,
					postListView.getRefreshableView());
			listManager.setCallbackListener(new ActionCallback() {
				@Override
				public void onAction(final Object obj) {

					// Deletion asks for confirmation first. Cancelling only closes the dialog.
					new AlertDialog.Builder(WrestlePersonActivity.this)
							.setMessage("确定删除吗？").setCancelable(false)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									// A null callback object becomes an empty id. Any other object
									// is converted with string concatenation.
									pendingDeleteId = (obj == null ? ""
											: "" + obj);
									dialog.dismiss();
									// The list overlay stays visible until the delete response is
									// handled in onHttpResponse.
									listLoadingView.showLoading();
									DeleteRequest.send(WrestlePersonActivity.this, pendingDeleteId);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							}).create().show();
				}
			});
			adapter.setManager(listManager);

			// The footer is attached before setAdapter, as ListView requires on older Android
			// releases.
			postListView.getRefreshableView().addFooterView(footerView);
 			postListView.setAdapter(adapter);
			postListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// A pull refresh restarts paging from page 1 and sends the request
							// with the "0" marker, which means no cursor. Further pulls are
							// ignored until refreshInFlight is cleared.
							if (refreshInFlight == false) {
								lastVisibleIndex = 0;
								noMoreData = false;
								page = 1;
								reloadFromTop = true;
								refreshInFlight = true;
 								requestPosts("0");
							}
						}
					});
			postListView.setOnTimeRefreshListener(new PullToRefreshBase.OnTimeRefreshListener() {
				@Override
				public void onTimeRefresh() {
					// The label stays unchanged until at least one page response has set
					// lastRefreshTime.
					if (lastRefreshTime != null) {
						String time = StringUtils
								.convertTime(lastRefreshTime);
						postListView.setLastUpdatedLabel(time);
					}
				}
			});
		}
 
	}

	private void requestPosts(String refereshTime) {
		// "0" is turned into an empty cursor, so the request starts from the newest items. Any
		// other value is passed through as the cursor.
		ListRequest.send(this, "users", "0".equals(refereshTime)?"":refereshTime, userId);
	}

	private void loadMore() {
		// With noMoreData set, nothing is sent. While a request is outstanding, the call is a
		// no-op.
		if (noMoreData) {
			canLoadMore = false;
		} else if (!isRequesting) {
			if (!RequestManager.getInstance().isNetworkAvailable(WrestlePersonActivity.this)) {
				// Offline with no rows shows the full-screen network error. Offline with rows
				// keeps them, shows a toast and makes the footer text visible so it can be tapped
				// to retry.
				if (adapter.getCount() <= 0) {
					allLoadingView.showNetError();
				} else {
					CircleNavigator.showToast(this,
							R.string.cricle_manage_networkerror);
					// 更改footer的显示
					if (moreText.getVisibility() == View.GONE) {
						moreText.setText(R.string.mores);
						moreText.setVisibility(View.VISIBLE);
					}
				}
			} else {
				if (moreText.getVisibility() == View.VISIBLE) {
					moreText.setVisibility(View.GONE);
				}
 				// Set before sending, so scroll events and taps arriving before the response do
 				// not start a second request.
 				isRequesting = true;
 				if (adapter != null)
 				{
 					// An empty list requests from the start. Otherwise the creation time of the
 					// last shown dynamic is the cursor.
 					if (adapter.getCount()==0)
 						requestPosts("0");
 					else
 						requestPosts(getLastId());
 				}
			}

		}
	}
	
	/**
	 * 得到当前最后item的创建时间
	 */
	public String getLastId() {
		// Returns "0" when there are no rows. For a last row holding two dynamics, the right one's
		// creation time wins if it is non-empty. For a single-item row, the right side is null, so
		// the left item's time is returned.
		if (adapter == null || adapter.getDatas() == null
				|| adapter.getDatas().size() == 0)
			return "0";
		WrestleShortPlayerBean isp = (WrestleShortPlayerBean) adapter
				.getDatas().get(adapter.getDatas().size() - 1);
		WrestleDynamicBean lastContent = isp.getLeftDynamic();
		 
		if (isp.getRightDynamic() != null) {
			String rightDynamicTime = isp.getRightDynamic()
					.getCreateTime();
			if (rightDynamicTime != null && rightDynamicTime.length() > 0) {
				return rightDynamicTime;
			}
		}
		return lastContent.getCreateTime();
	}

	public void getNewEssencePostListDataTo(HttpRequest request,
			String str) {
		// Clears the refresh guard whatever the mode. Mode 0 passed to handleDynamicResponse
		// replaces the rows, and mode 1 appends them.
		refreshInFlight = false;
		if (reloadFromTop) {
			if (listLoadingView.isLoading){
				listLoadingView.goneLoading();
			}
			postListView.onRefreshComplete();
			handleDynamicResponse(request,0);
			// Cleared only after handling, so the replace mode applies to this one response.
			reloadFromTop = false;
		}else{
			listLoadingView.goneLoading();
			handleDynamicResponse(request,1);
		}
	}
	
	/**
	 * Packs dynamics two per row. For 5 items, rows hold items 0 and 1, then 2 and 3, and a last
	 * row holds item 4 with an empty right side, giving 3 rows. An empty input gives no rows.
	 */
	private List<WrestleShortPlayerBean> toPairedItems(List<WrestleDynamicBean> itemsIn) {
		
		List<WrestleShortPlayerBean> newslist = new ArrayList<WrestleShortPlayerBean>();

 
		
		int foursomeCount = itemsIn.size() / 2;
		int remainder = itemsIn.size() % 2;
		
		for (int i = 0; i < foursomeCount; i++){
			WrestleShortPlayerBean isp = new WrestleShortPlayerBean();
			isp.setLeftDynamic(itemsIn.get(i * 2));
			isp.setRightDynamic(itemsIn.get(i * 2 + 1));
			isp.setType(1);
			// 2表示本人，否则为朋友
			if (UserManager.getInstance().getUserId().equals(itemsIn.get(0).getUserId())){
				isp.setType(2);
			}
			// All rows use view type 92.
			isp.setViewType(92);
			newslist.add(isp);
		}
		
		if (remainder == 1){
			WrestleShortPlayerBean isp = new WrestleShortPlayerBean();
			isp.setLeftDynamic(itemsIn.get(foursomeCount * 2));
			isp.setRightDynamic(null);
			isp.setType(1);
			// 2表示本人，否则为朋友
			if (UserManager.getInstance().getUserId().equals(itemsIn.get(0).getUserId())){
				isp.setType(2);
			}
			isp.setViewType(92);
			newslist.add(isp);
		}

		return newslist;
	}

	private void handleDynamicResponse(HttpRequest request, int repeatedCount) {

		// The body must carry "userDynamicCount" and a "dynamic" array. The count is shown in the
		// header before the items are parsed with Gson.
		HttpResponse response = (HttpResponse) request.getResponse();
		String dynamicCount = response.getBody()
				.get("userDynamicCount").getAsString();
		dynamicCountText.setText(dynamicCount + "个动态");// 显示动态个数
		dynamicCountText.setVisibility(View.VISIBLE);
		Gson gson = new Gson();
		Type tDynamic = new TypeToken<ArrayList<WrestleDynamicBean>>() {
		}.getType();
		List<WrestleDynamicBean> dynamicList = gson.fromJson(
				response.getBody().get("dynamic"), tDynamic);

		List<WrestleShortPlayerBean> newslist = toPairedItems(dynamicList);

	
		isRequesting = false;

		// 一条也没有了的情况
		if (page == 1 && newslist.isEmpty()) {
			adapter.clearDatas();
			listLoadingView.showNoData();
			postListView.onRefreshComplete();
			footerRemoved = true;
			postListView.getRefreshableView()
					.removeFooterView(footerView);
		} else {
			if (!newslist.isEmpty()) {
				// Mode 0 replaces the rows and re-attaches the footer if an earlier last page
				// detached it. Mode 1 appends to the existing rows.
				if (repeatedCount == 0) {// 重新加载
					adapter.clearDatas();
					 
					setItems(newslist);

					if (footerRemoved) {
						footerRemoved = false;
						postListView.getRefreshableView()
								.addFooterView(footerView);
					}
				} else {
					adapter.addDatas(newslist);
				}
				++page;
			}

			// 最后一页
			if (newslist == null || newslist.isEmpty()
					|| newslist.size() < pageSize) {
				noMoreData = true;

				if (adapter.getCount() != 0) {
					moreText.setVisibility(View.VISIBLE);
					moreText.setText("");// 此处去文字显示
					postListView.onRefreshComplete();
					footerRemoved = true;
					postListView.getRefreshableView()
							.removeFooterView(footerView);
				}
			}
			// Re-enables scroll loading. With noMoreData set, the next attempt returns without a
			// request.
			canLoadMore = true;
			adapter.notifyDataSetChanged();
		}
	}

	private void setItems(List<WrestleShortPlayerBean> newslist) {
		adapter.setDatas(newslist);
	}

	private void initListeners() {
		// The full-screen retry reloads both the profile and the first page. The list retry
		// reloads only the first page.
		allLoadingView.setClickRefreshListener(new LoadingView.LoadingStateListener() {
			@Override
			public void clickRefresh() {
				requestPersonInfo();
				requestPosts("0");
			}
		});
		listLoadingView.setClickRefreshListener(new LoadingView.LoadingStateListener() {
			@Override
			public void clickRefresh() {
				listLoadingView.showLoading();
				requestPosts("0");
			}
		});
		followButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		setupMoreMenu();
	}
	
	private void setupMoreMenu() {
		if (moreMenu == null) {
			moreMenu = new PersonalCenterMenuPopup(this);
		}
		moreMenu.setMenuClickListener(new PersonalCenterMenuPopup.MenuClickListener() {
			@Override
			public void onClick(View whichButton) {
 				// Menu taps are ignored while a list request is outstanding. Each action uses the
 				// viewer uid from the intent's PersonPageParam.
 				if (!isRequesting){
					switch (whichButton.getId()){
					case R.id.percenter_im_menu_send:
						ImUidConverter.sendCard(WrestlePersonActivity.this, pageParam.getViewerUid());
						moreMenu.dismiss();
						break;
					case R.id.percenter_im_menu_rename:
						ImUidConverter.modifyNoteName(WrestlePersonActivity.this, pageParam.getViewerUid());
						moreMenu.dismiss();
						break;
					case R.id.percenter_im_menu_del:
						ImUidConverter.deleteFriend(WrestlePersonActivity.this, pageParam.getViewerUid(),pageParam.getFrom());
						moreMenu.dismiss();

						break;
					}
				}
			}
		});
	}

	private void readIntentAndLoad() {
		// "USERID" identifies the profile being shown and becomes the id for every request and
		// relation check below.
		userId = getIntent().getStringExtra("USERID");
		pageParam = (PersonPageParam)getIntent().getSerializableExtra("param");
		fromType = getIntent().getIntExtra("from", 0);
		initTitleText(circleNameText);
		initTitleBar(titleBar);
		titleBar.setBackgroundColor(0);
		circleNameText.setTextColor(Color.WHITE);
		allLoadingView.showLoading();
		requestPersonInfo();
		loadMore();
		checkRelation();
	}
	
	
	private int relation;
	
	/**
	 *  查询个人资料页时，判断该用户与我的关系
	 *  2，已经是你的好友，显示更多操作按钮和聊天按钮
	 *  3，你的粉丝，显示加好友操作按钮 
	 */
	private void checkRelation(){
		currentUser = UserManager.getInstance().getUser();
		// isSelf compares the shown user id with the logged-in user's id as strings.
		isSelf = TextUtils.equals(userId,String.valueOf(currentUser.userId()));
		try {
			// If userId is null or not numeric, the parse exception is printed and relation and
			// the buttons stay as they were.
			relation = ImUidConverter.getRelation(Long.valueOf(userId));
			updateActionButtons();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateActionButtons(){
		// The follow/chat row is hidden on the user's own page.
		if (isSelf){
			focusLayout.setVisibility(View.GONE);
		}else{
			focusLayout.setVisibility(View.VISIBLE);
		}
		// Relation 2 turns the chat button into a chat action and shows the more-menu. Any other
		// value hides the menu.
		if (relation == 2){// 2，是你的朋友
			chatButton.setText("聊天");
			menuButton.setVisibility(View.VISIBLE);
			chatButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					if (!LoginChecker.isLogin()) {
						goLogin(true);
					} else {
						try {
							// When the screen was opened with from 3, the chat button just closes
							// it.
							if (fromType == 3){
								finish();
							}else{
								ImUidConverter.startChat(WrestlePersonActivity.this, Long.valueOf(userId));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			
		}else{
			menuButton.setVisibility(View.INVISIBLE);
		}
		
		// Relation 3 turns the same button into an add-friend action. For other relations, its
		// text and listener are left unchanged.
		if (relation == 3){// 是你的粉丝
			chatButton.setText("加好友");
			chatButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					if (!LoginChecker.isLogin()) {
						goLogin(true);
					} else {
						try {
							ImUidConverter.addFriend(WrestlePersonActivity.this, Long.valueOf(userId));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	public void searchResultSuccess(GCTVStarBean widgetList) {

	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		super.onHttpResponse(request);
		switch (request.getId()) {

		// Responses are routed by request id. Id 120001 is the profile request sent by
		// requestPersonInfo.
		case 10005:
			saveRecomentCirclesSuccess((HttpResponse) request.getResponse());
			break;
		case 16005:
			// Stored before handling, so the refresh label shows the time of this response.
			lastRefreshTime = ("" + System.currentTimeMillis());
 			
			// 刷新数据
			getNewEssencePostListDataTo(request,"" + new Date().getTime());
			break;

		// 删除
		case 16006:
			// A result of "1" reloads the list from the top with an empty cursor. Any other result
			// just hides the list overlay.
			allLoadingView.goneLoading();
			String deleteRet = (String) request.getResponse();
			if ("1".equals(deleteRet)){
				reloadFromTop = true;
				page = 1;
				requestPosts("");
			} else {
				listLoadingView.goneLoading();
			}
			break;

		case 120001:
			allLoadingView.goneLoading();
			
			getStarInfoSuccess(request);
			break;

		default:
			break;
		}

	}

	@Override
	public void onHttpError(HttpRequest request) {
		// Only the profile request and the page request get special handling. Other failures only
		// hide the full-screen loader.
		allLoadingView.goneLoading();
		switch (request.getId()) {
		case 120001:
			postListView.onRefreshComplete();
			footerRemoved = true;
			postListView.getRefreshableView()
					.removeFooterView(footerView);
			break;

		case 16005:
			// Resets all three list guards so that pulling, scrolling and the footer can retry
			// after a failed page.
			refreshInFlight = false;
			isRequesting = false;
			canLoadMore = true;
			postListView.onRefreshComplete();
			break;

		default:
			break;
		}
	}

	public void onEvent(Boolean event) {
		// Enables or disables dragging of the top panel.
		dragTopLayout.setDragEnabled(event);
	}

	public void getStarInfoSuccess(HttpRequest request) {

		personalInfo = (NewPersonalCenterInfo) request.getResponse();

		fansText.setText("粉丝 " + personalInfo.getFollowers());
		noticeText.setText("关注 " + personalInfo.getFollowing());
		
		updateRemarkName();
		String desc = personalInfo.getSignature();
		if (desc == null || desc.length() == 0) {
			desc = "该用户很懒，还没有留下签名~";
		}
		descText.setText(desc);

		// followState mirrors the server's fans flag. "1" means already following, and it decides
		// whether a follow tap cancels or adds.
		followState = "" + personalInfo.getIsFans();
		if ("1".equals(followState)) {
			followButton.setImageResource(R.drawable.gctv_yiguanzhu_selector);
			followText.setText("已关注");
		} else {
			followButton.setImageResource(R.drawable.gctv_guanzhu_selector);
			followText.setText("关注");
		}

		dragTopLayout.setRefreshing(false);
		allLoadingView.goneLoading();
		CacheHelper.refresh(this);
		
		headImgUrl = personalInfo.getHead_img();
		// An empty or GIF avatar URL gets the default image. Other URLs are shown in a circle.
		if (!StringUtils.isEmpty(headImgUrl) && !headImgUrl.endsWith(".gif")) {
			DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
					.cacheInMemory(true).cacheOnDisk(true)
					 .displayer(new CircleBitmapDisplayer())
					  .build();
			 ImageLoader.getInstance().displayImage(headImgUrl,
					headImage, options);
		} else {
			headImage.setImageResource(R.drawable.news_default_img_c);
		}
		// The background image is built from the avatar in every case, including an empty URL.
		loadHeadBitmap(personalInfo.getHead_img());
	}
	
	private void updateRemarkName(){
		// A remark name replaces the nickname only for friends, and only when one is set. For
		// other relations, both titles are left untouched.
		if (relation ==2){
			String remarkName = ImUidConverter.getDisplayName(pageParam.getViewerUid());
			if(StringUtils.isNotEmpty(remarkName)){
				circleNameText.setText(remarkName);
				titleText.setText(remarkName);
			}else{
				circleNameText.setText(personalInfo.getNickname());
				titleText.setText(personalInfo.getNickname());
			}
		}
	}
	
	private String headImgUrl;

	public void saveRecomentCirclesSuccess(HttpResponse result) {

		// Makes the follow button clickable again and switches it to the followed look only when
		// the body's state is 1.
		followButton.setClickable(true);
		int state = result.getBody().get("state").getAsInt();// 1成功
		if (state == 1) {
			Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
			followButton.setImageResource(R.drawable.gctv_yiguanzhu_selector);
			followText.setText("已关注");

			isFollowed = true;
		}
	}

	private void requestPersonInfo() {
		PersonalCenterRequest request = new PersonalCenterRequest(120001,this);
		try {
			// If userId does not parse, the exception is printed and the request is still queued
			// without these parameters.
			request.setParams("", ImUidConverter.getRelation(Long.parseLong(userId)), Long.parseLong(userId),0,0L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestManager.getInstance().addRequest(request);
	}

	public void doFollow(String starId) {
		// Request ids 2018 for add and 2019 for delete are matched in the HttpResult overload of
		// onHttpResponse.
		LiveFollowRequest req =  new LiveFollowRequest(2018, this);
		req.setParams(UserManager.getInstance().getUserId(), starId, "add");
		RequestSender.getInstance().sendRequest(context, req);
	}

	public void doCancleFollow(String starId) {
		LiveFollowRequest req =  new LiveFollowRequest(2019, this);
		req.setParams(UserManager.getInstance().getUserId(), starId, "del");
		RequestSender.getInstance().sendRequest(context, req);
	}

	String followState = "0";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_detail_guanzhu:
		case R.id.btn_gctv_index_follow:
			if (!LoginChecker.isLogin()) {
				goLogin(true);
			} else {
				// Toggles on followState, so a tap made before the profile arrives always sends a
				// follow, because the field starts at "0".
				if ("1".equals(followState)) {
					doCancleFollow(userId);
				} else {
					doFollow(userId);
				}
			}
			break;
			
		case R.id.btn_detail_menuBtn:
			
			if (moreMenu == null) {
				moreMenu = new PersonalCenterMenuPopup(this);
			}
			// The popup's offset is the 48dp title height plus the status bar, minus the space_12
			// dimension.
			int titleHeight = DensityUtils.dip2px(this, 48.0f) + DeviceUtils.getStatusBarHeight(this);
			moreMenu.show(menuButton,
					titleHeight-getResources().getDimensionPixelOffset(R.dimen.space_12));
			break;
			
			
			
		case R.id.get_more:
			loadMore();
			break;

		case R.id.circle_index_search_imgBtn:
			JSClick jscClick = new JSClick();
			DialogManager.getInstance().showDialog(this, DialogPlus.ScreenType.HALF, jscClick);
			StatsAgent.onEvent(this, "circle_search_click");
			break;

		}
	}

	/**
	 * The flag is passed as the "Only_Login" extra. The result comes back to onActivityResult
	 * under request_code.
	 */
	public void goLogin(boolean isCallBack) {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("Only_Login", isCallBack);
		startActivityForResult(intent, request_code);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on every resume, so a login completed elsewhere hides the follow controls on
		// one's own page.
		if (TextUtils.equals(UserManager.getInstance().getUserId(),userId)){
			followButton.setVisibility(View.INVISIBLE);
			focusLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		onBackPressClick(null);
	}

	@Override
	public void onBackPressClick(View v) {
		finish();
		overridePendingTransition(
					R.anim.right_in, R.anim.right_out);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After returning from login, both the profile and the relation are fetched again, because
		// the viewer may have changed.
		if (requestCode == WrestlePersonActivity.request_code){
			requestPersonInfo();
			checkRelation();
		}
		// Request code 1 returns a new remark name, which updates both titles when it is
		// non-empty.
		if (requestCode == 1) { // 修改备注名称
			if (data != null) {
				String s = data.getStringExtra("ImModifyNoteName");
				if (StringUtils.isNotEmpty(s)){
					circleNameText.setText(s);
					titleText.setText(s);
				}
			}
		}
	}
	
    private void loadHeadBitmap(final String head_img){
	// The image is first requested into the disk-cached loader. The disk cache is then read
	// directly, so the cached branch is taken only if the file is already there.
	ImageLoader.getInstance().loadImage(head_img, options, null);
	
	File stareSaveCircleImgFile = PhotoUtils.getInstance().getDiskCache().get(head_img);
		if (stareSaveCircleImgFile != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(stareSaveCircleImgFile.getAbsolutePath());
			bgImage.setImageBitmap(ImageUtils.makeBackground(bitmap,context));
		} else {
			// Without a cached file, the avatar is downloaded off the main thread. A failed
			// download falls back to the default background.
			new ZSAsyncTask<Void,Void,Bitmap>(){
				@Override
				protected Bitmap doInBackground(Void... params) {
					return ImageUtils.downloadBitmap(head_img);
				}
	
				@Override
				protected void onPostExecute(Bitmap result) {
					
					if(result ==null){
						bgImage.setImageResource(R.drawable.gctv_star_bg);
					}else{
						Bitmap scalebit = ImageUtils.makeBackground(result, context);
						bgImage.setImageBitmap(scalebit);
					}
				}
				
			}.execute(new Void[0]);
		}
    }

	@Override
	public void onHttpResponse(HttpResult baseRequst) {
		switch (baseRequst.getRequestId()) {
		case 2018:// 关注
			followState = "1";
			Toast.makeText(WrestlePersonActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
			followButton.setImageResource(R.drawable.gctv_yiguanzhu_selector);
			followText.setText("已关注");
			break;
		case 2019:
			followState = "0";
			Toast.makeText(WrestlePersonActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
			followButton.setImageResource(R.drawable.gctv_guanzhu_selector);
			followText.setText("关注");
			break;
		}
	}
	@Override
	public void onHttpError(HttpResult baseRequst) {

	}

}
