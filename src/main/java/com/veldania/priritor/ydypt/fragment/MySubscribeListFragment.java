/*
 * Runs the "my subscriptions" screen: a one-page view pager holding a ManagerGridFragment, a
 * slide-down search panel for finding items and toggling their subscription, and a tips dialog
 * that flips a reminder switch. Every server call goes through one SubscribeRequester with a
 * numeric request id. The replies come back to onHttpResponse and onHttpError, which branch on
 * that id: 9 decides which title-bar controls appear, 8 reads the reminder switch, 2 and 4 fill
 * the search list, and 3 applies a subscribe or unsubscribe to the grid page, the local database
 * and preferences. A list-item click stores selectedItem and pendingAction, and the id 3 reply
 * reads them back. initPager must run before any request is sent, and showPopup must run before
 * the search panel is used.
 */
package com.veldania.priritor.ydypt.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.SubscribeListActivity;
import com.veldania.priritor.circle.view.LoadingDialog;
import com.veldania.priritor.circle.view.SubscribeTipsDialog;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.fragment.ManagerGridFragment;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.ViewPagerWithTips;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.ydypt.module.SuberGuiInfo;
import com.veldania.priritor.ydypt.utils.TitleBarStyler;

import com.veldania.priritor.adapter.SubscribedListAdapter;

import stats.CircleEventTracker;

import subscribe.SubscribeBase;
import db.SubscribeDbFactory;

import http.HttpCacheError;
import http.HttpError;
import http.HttpRequest;
import http.SubscribeRequester;

import jsonutil.JsonParser;

import config.LayoutResolver;

import java.util.List;

public class MySubscribeListFragment extends BaseTabFragment implements View.OnClickListener, View.OnTouchListener,
		TextWatcher, ManagerGridFragment.EditModeListener {
	private boolean enabled = true;
	/**
	 * Item last tapped in the search list; it is set on click and read when the id 3 reply or
	 * error arrives.
	 */
	private SuberedItemInfo selectedItem = null;
	private boolean visibleFlag = true;
	private boolean pendingFlag = false;
	private View rootView;
	private View popupView;
	private LoadingDialog loadingDialog;
	protected SubscribeRequester requester;
	private SubscribeBase dbHelper;
	private TextView allTab, hotRecommendTab;
	private PullToRefreshListView listView;
	private SubscribedListAdapter adapter;
	private List<SuberedItemInfo> subscribedItems;
	private List<SuberGuiInfo> guiInfos;
	private Animation inAnim;
	private Animation outAnim;
	private View rightView, goBackView;
	private ImageButton optionButton;
	private View shadowView;
	private InputMethodManager inputMethodManager;
	private CharSequence searchText;
	private EditText searchEdit;
	private ImageView clearButton;
	private SubscribeTipsDialog tipsDialog;
	private CheckBox statusBox;
	private ViewPagerWithTips viewPager;
	private SubscribePagerAdapter pagerAdapter;
	/**
	 * Either "add" or "del", chosen from the tapped item's status before request 3 is sent; it
	 * picks the success message and the analytics event.
	 */
	private String pendingAction = "del";
	// init page
	private int currentPage = 0;
	/**
	 * Shared preference store used for update flags, the reminder switch, subscribed srp ids and
	 * the cached guide JSON.
	 */
	protected PreferenceHelper prefs = PreferenceHelper.getInstance();
	private int dialogYOffset = 0;
	/**
	 * Set from outside through setCurrentFragment; onClick uses this field, while the response
	 * handlers look the page up through getCurrentFragment().
	 */
	protected ManagerGridFragment currentFragment;
	/**
	 * Local copy of the reminder switch; true corresponds to the server value "0" in both the id 8
	 * reply and the id 7 request.
	 */
	private boolean subscribeSwitchOn = true;
	private boolean subscribeHidden = true;

	public void setCurrentFragment(ManagerGridFragment currentDisplayFrag) {
		this.currentFragment = currentDisplayFrag;
	}

	/**
	 * SOFT_INPUT_ADJUST_RESIZE makes the window shrink when the keyboard opens, so the search
	 * panel's list stays above it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		rootView = inflater.inflate(
				LayoutResolver.getLayout(R.layout.subscribe_merge_ac), container,
				false);
		return rootView;
	}

	/**
	 * Back, option, badge, right-side and hot-recommend controls all start hidden; showGuiInfos
	 * reveals the last two once the id 9 reply arrives.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		rightView = view.findViewById(R.id.rl_right);
		goBackView = view.findViewById(R.id.goBack);
		goBackView.setVisibility(View.GONE);
		shadowView = view.findViewById(R.id.shadow);
		// 全部tab
		allTab = (TextView) view.findViewById(R.id.tv_all);
		// 热门tab
		hotRecommendTab = (TextView) view.findViewById(R.id.tv_hotrecommed);
		viewPager = (ViewPagerWithTips) findView(view, R.id.viewpager);
		optionButton = (ImageButton) view.findViewById(R.id.btn_option);
		optionButton.setVisibility(View.GONE);
		rootView.findViewById(R.id.sub_clicked).setVisibility(View.GONE);
		final TextView tv_title = (TextView) rootView
				.findViewById(R.id.tv_title);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// setMargins takes raw pixels, so the 50-pixel left inset does not scale with screen
		// density.
		params.setMargins(50, 0, 0, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		tv_title.setLayoutParams(params);
		// Title text comes from the preference key TYPE_SUBSCRIBE, with a fixed default when that
		// key is absent.
		tv_title.setText(PreferenceHelper.getInstance().getString("TYPE_SUBSCRIBE",
				"我的订阅"));
		TitleBarStyler.styleTitle(tv_title);
		subscribeHidden = prefs.isSubTipsClicked();
		if (subscribeHidden) {
			view.findViewById(R.id.sub_clicked).setVisibility(View.GONE);
		}
		rightView.setVisibility(View.GONE);
		hotRecommendTab.setVisibility(View.GONE);
		RelativeLayout layout_title = (RelativeLayout) findView(view,
				R.id.layout_title);
		// Touches on the title bar go to onTouch, which closes the search panel and consumes the
		// event.
		layout_title.setOnTouchListener(this);
		TitleBarStyler.styleTitleBar(layout_title);
		// bind listeners
		bindClickListeners();
		// initPager
		initPager();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * allTab gets no listener, so tapping it does nothing; touching the shadow overlay closes the
	 * panel through onTouch.
	 */
	@SuppressLint("NewApi")
	private void bindClickListeners() {
		hotRecommendTab.setOnClickListener(this);
		rightView.setOnClickListener(this);
		goBackView.setOnClickListener(this);
		shadowView.setOnTouchListener(this);
		optionButton.setOnClickListener(this);
		viewPager.setOnBeginListener(new ViewPagerWithTips.OnBeginListener() {

			@Override
			public void onBegin() {
			}
		});
	}

	/**
	 * Creates the requester, loading dialog and database helper that every later handler depends
	 * on, then sends the guide request (id 9) and the settings request (id 8); their replies are
	 * handled in onHttpResponse.
	 */
	private void initPager() {
		dbHelper = SubscribeDbFactory.getSubscribeDb();
		requester = new SubscribeRequester(getActivity());
		loadingDialog = new LoadingDialog(getActivity());
		// 请求引导页接口
		String vc = DeviceInfo.getVersion();
		String imei = DeviceInfo.getImei();
		requester.requestGuide(9, vc, imei, this);
		requester.requestSetting(8, UserManager.getInstance().getToken(), this);
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// first time set adapter
		pagerAdapter = new SubscribePagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		selectFirstPage();
	}

	/**
	 * Needs popupView to be set; its only caller, hideSearchPanel, checks that first.
	 */
	private void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(popupView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Resetting the overlay and animation here stops a panel left open before the fragment went to
	 * the background from reappearing half-animated.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (popupView != null) {
			popupView.clearAnimation();
		}
		if (shadowView != null) {
			shadowView.setVisibility(View.GONE);
		}
		// Refreshes when registerSuccess or update is true, or when user_update is true; if
		// user_update is absent, the value of updateFRAGMENT is used in its place. For example,
		// with only updateFRAGMENT=true the current grid page refreshes.
		if (prefs.getBoolean("registerSuccess", false)
				|| prefs.getBoolean("update", false)
				|| prefs.getBoolean(
						"user_update",
						prefs.getBoolean("updateFRAGMENT",
								false))) {
			// Only these three keys are cleared, so user_update keeps whatever value it has.
			prefs.remove("updateFRAGMENT");
			prefs.remove("registerSuccess");
			prefs.remove("update");
			if (getCurrentFragment() != null) {
				ManagerGridFragment mg = getCurrentFragment();
				if (mg != null) {
					mg.refresh();
				}
			}
		}
	}

	/**
	 * Dispatches taps for the controls registered in bindClickListeners and initSearchViews.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			currentFragment.changeEditMode(true);
			break;
		case R.id.btn_option:
			prefs.setSubTipsClicked(true);
			rootView.findViewById(R.id.sub_clicked).setVisibility(View.GONE);
			showTipsDialog();
			break;
		case R.id.iv_delete:
			// Clearing the text fires afterTextChanged with an empty string, which reloads the
			// full subscription list (request 2).
			searchEdit.getText().clear();
			break;
		case R.id.tv_hotrecommed:
			// The hot-recommend tab toggles the search panel; opening it also takes the grid out
			// of edit mode.
			if ((popupView != null) && (popupView.isShown())) {
				hideSearchPanel();
				hotRecommendTab.setSelected(false);
			} else {
				hotRecommendTab.setSelected(true);
				showPopup();
				if (currentFragment != null)
					currentFragment.changeEditMode(false);
			}
			break;
		case R.id.rl_right:
			hotRecommendTab.setSelected(false);
			currentFragment.changeEditMode(false);
			// The destination receives the current page's title resource under nav_index (see
			// openActivity).
			openActivity(SubscribeListActivity.class);
			CircleEventTracker.onSubscribeListClick(getActivity());// 我的订阅列表按钮
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the dialog only once and reuses it after that; each later call switches it between
	 * shown and dismissed.
	 */
	private void showTipsDialog() {
		if (tipsDialog == null) {
			tipsDialog = new SubscribeTipsDialog(
					getActivity(),
					getResources().getDimensionPixelOffset(R.dimen.space_15),
					dialogYOffset
							- getResources().getDimensionPixelOffset(
									R.dimen.space_7),
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
					R.layout.dialog_sub_tips, R.style.dialog_style,
					Gravity.RIGHT, Gravity.TOP);
			statusBox = (CheckBox) tipsDialog.findViewById(R.id.cb_status);
			statusBox.setChecked(subscribeSwitchOn);
			// A tap anywhere on the dialog's root row is forwarded to the checkbox, so the whole
			// row toggles the switch.
			tipsDialog.findViewById(R.id.sub_root).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							statusBox.performClick();
						}
					});
			statusBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							// save post value
							subscribeSwitchOn = isChecked;
							prefs.setSubSwitch(subscribeSwitchOn);
							// A checked box is sent as "0" with request id 7. onHttpResponse has
							// no case for id 7, so its reply only reaches the superclass.
							String s = isChecked ? "0" : "1";
							requester.changeSetting(7, UserManager.getInstance().getToken(), s,
									MySubscribeListFragment.this);
						}
					});
		}
		if (tipsDialog.isShowing()) {
			tipsDialog.dismiss();
		} else {
			tipsDialog.show();
		}
	}

	/**
	 * Looks up the panel and binds its listeners on every open. This must run before
	 * showSearchPanel, because that method uses searchEdit and popupView.
	 */
	public void showPopup() {
		popupView = rootView.findViewById(R.id.popupwindow);
		initSearchViews(popupView);
		showSearchPanel();
	}

	/**
	 * Hides the panel right away, without the out animation, and clears the tab's selected state.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (popupView != null) {
			popupView.setVisibility(View.GONE);
			hotRecommendTab.setSelected(false);
		}
		if (shadowView != null) {
			shadowView.setVisibility(View.GONE);
		}
	}

	private void selectFirstPage() {
		showPage(0);
	}

	/**
	 * currentPage is the index getCurrentFragment() uses, so the two must stay in step with the
	 * pager.
	 */
	private void showPage(int index) {
		if (viewPager != null) {
			viewPager.setCurrentItem(index);
			currentPage = index;
		}
	}

	/**
	 * initSearchViews has already attached the text watcher, so setText("") fires afterTextChanged
	 * with empty text. That starts request 2 and fills the list each time the panel opens.
	 */
	private void showSearchPanel() {
		searchEdit.setText("");
		searchEdit.removeTextChangedListener(null);
		inAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.suberlist_inputodown);
		popupView.setVisibility(View.VISIBLE);
		popupView.startAnimation(inAnim);
		shadowView.setVisibility(View.VISIBLE);
		inAnim.setFillAfter(true);
	}

	/**
	 * Removing the watcher first stops closing the panel or clearing text from sending more search
	 * requests. The panel is set to GONE before the out animation is started on it.
	 */
	private void hideSearchPanel() {
		if (searchEdit != null) {
			searchEdit.removeTextChangedListener(this);
		}
		if ((popupView != null) && (popupView.isShown())) {
			outAnim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.suberlist_outdowntoup);
			popupView.setVisibility(View.GONE);
			hotRecommendTab.setSelected(false);
			popupView.startAnimation(outAnim);
			shadowView.setVisibility(View.GONE);
			hideKeyboard();
		}
	}

	/**
	 * Binds the search list and input inside the panel; this must happen before any id 2 or 4
	 * reply, because showSubscribeList writes into listView.
	 */
	private void initSearchViews(View view) {
		listView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_grid);
		searchEdit = (EditText) view.findViewById(R.id.et_seach);

		clearButton = (ImageView) view.findViewById(R.id.iv_delete);
		clearButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(this);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedItem = (SuberedItemInfo) parent
						.getItemAtPosition(position);
				pendingAction = "add";
				// An item with status "0" is already subscribed, so the action becomes "del"; any
				// other status means "add".
				if ("0".equals(selectedItem.getStatus())) {
					pendingAction = "del";
				}
				// Type "1" items are opened through LoginUtils instead of being toggled, so no
				// request 3 is sent for them.
				if ("1".equals(selectedItem.getType())) {
					LoginUtils.openItem(getActivity(), selectedItem.getId(), 2);
				} else {
					loadingDialog.show();
					loadingDialog.startLoading();
					requester.subscribe(3,
							UserManager.getInstance().getToken(), DeviceInfo.getImei(),
							selectedItem.getSrpId(), pendingAction,
							selectedItem.getCategory(),
							selectedItem.getId() + "",
							selectedItem.getKeyword(), MySubscribeListFragment.this);
				}
			}
		});
	}

	@Override
	public void onHttpStart(HttpRequest request) {
		super.onHttpStart(request);
	}

	/**
	 * Branches on the request id given when the call was sent; ids 7 and any other unlisted ids
	 * reach only the superclass.
	 */
	@Override
	public void onHttpResponse(HttpRequest request) {
		super.onHttpResponse(request);
		final HttpResponse response = (HttpResponse) request.getResponse();
		response.json.toString();
		switch (request.getId()) {
		case 2:
			// Requests 2 (full list) and 4 (search) both parse the body into item info and replace
			// the list adapter.
			subscribedItems = (List) JsonParser.fromJson(response.getBody(),
					new TypeToken<List<SuberedItemInfo>>() {
					}.getType());
			showSubscribeList(subscribedItems);
			break;
		case 9:
			// The raw guide JSON is cached in preferences under my_subscribe_list before it is
			// parsed.
			PreferenceHelper.getInstance().putString("my_subscribe_list", response.json.toString());
			guiInfos = (List) JsonParser.fromJson(response.getBody(),
					new TypeToken<List<SuberGuiInfo>>() {
					}.getType());
			showGuiInfos(guiInfos);
			break;
		case 4:
			subscribedItems = (List) JsonParser.fromJson(response.getBody(),
					new TypeToken<List<SuberedItemInfo>>() {
					}.getType());
			showSubscribeList(subscribedItems);
			break;
		// Reply to a subscribe or unsubscribe (request 3).
		case 3:
			// 如果是添加订阅 拿到返回的id
			long id = 0;
			try {
				applySubscribeChange();
				// The new id is read from the first element of the body's "id" array. If that, or
				// the analytics call before it, throws, the id is read from "interest_id" instead.
				id = response.getBodyObject().getAsJsonArray("id").get(0).getAsLong();
			} catch (Exception e) {
				id = response.getBodyObject().get("interest_id").getAsLong();
			} finally {
				// 通知订阅我的圈子有更新
				prefs.putBoolean("updateCircle", true);
				if (pendingAction.equals("add")) {
					loadingDialog.showAddSuccess();
				} else {
					loadingDialog.showDeleteSuccess();
				}
				adapter.updateItem(selectedItem);
				if (pendingAction == "add") {
					selectedItem.setId(id);
				}

				// Status is read after adapter.updateItem(selectedItem). "0" adds the item to the
				// current grid, the database and the subscribed srp ids; any other value removes
				// it from the grid and the database. Both branches are skipped when no grid page
				// exists.
				if ("0".equals(selectedItem.getStatus())) {
					if (getCurrentFragment() != null) {
						getCurrentFragment().addItem(selectedItem, subscribeSwitchOn);
						dbHelper.add(selectedItem);
						prefs.addSubscribedSrpId(selectedItem.getSrpId());
					}
				} else {
					if (getCurrentFragment() != null) {
						getCurrentFragment().removeItem(selectedItem);
						dbHelper.remove(selectedItem);
					}
				}
			}
			break;
		// The reminder switch arrives as a string; "0" means on, and the value is stored back into
		// preferences.
		case 8:
			String result = response.getBodyObject().get(
					"subSwitch").getAsString();
			// 订阅提醒开关
			subscribeSwitchOn = ("0".equals(result)) ? true
					: false;
			prefs.setSubSwitch(subscribeSwitchOn);
			break;
		default:
			break;
		}
	}

	/**
	 * Only sends analytics. Interest items report their id with "." appended, srp items report
	 * keyword and srp id, and other categories report nothing.
	 */
	private void applySubscribeChange() {
		if (selectedItem != null) {
			if ("interest".equals(selectedItem.getCategory())) {
				if ("add".equals(pendingAction)) {
					CircleEventTracker
							.onInterestAdd(getActivity(), selectedItem.getId()
									+ ".", "");
				} else if ("del".equals(pendingAction)) {
					CircleEventTracker
							.onInterestDelete(getActivity(), selectedItem.getId()
									+ ".", "");
				}
			} else if ("srp"
					.equals(selectedItem.getCategory())) {
				if ("add".equals(pendingAction)) {
					CircleEventTracker.onSrpAdd(
							MainApplication.getInstance(),
							selectedItem.getKeyword(),
							selectedItem.getSrpId());
				} else if ("del".equals(pendingAction)) {
					CircleEventTracker.onSrpDelete(getActivity(),
							selectedItem.getKeyword(),
							selectedItem.getSrpId());
				}
			}
		}
	}

	/**
	 * Only request 3 shows feedback here. A cache error is read by its head status: 600 shows an
	 * "already subscribed" toast, 700 just hides the loader, and anything else, including a
	 * missing response, shows the error state.
	 */
	@Override
	public void onHttpError(HttpRequest request) {
		super.onHttpError(request);
		final HttpError error = request.getError();
		// HttpCacheError is handled by status; other errors on a subscribe request show the error state.
		if (error instanceof HttpCacheError) {
			final HttpResponse response = error.getResponse();
			switch (request.getId()) {
			case 3:
				if (response != null) {
					int status = response.getHead().get("status").getAsInt();
					if (status == 600) {
						loadingDialog.hideLoading();
						Toast toast = Toast.makeText(getActivity()
								.getApplicationContext(), "此栏目已订阅",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else if (status == 700) {
						loadingDialog.hideLoading();
					} else {
						loadingDialog.showError();
					}
				} else {
					loadingDialog.showError();
				}
				break;
			default:
				break;
			}
		} else if (request.getId() == 3) {
			loadingDialog.showError();
		}
	}

	/**
	 * Requests the user's whole subscription list as id 2, using the same token, version and IMEI
	 * as the guide call.
	 */
	private void fetchUserSubscribes() {
		String token = UserManager.getInstance().getToken();
		String vc = DeviceInfo.getVersion();
		String imei = DeviceInfo.getImei();
		requester.requestMySubscribes(2, token, vc,
				imei, this);
	}

	/**
	 * A new adapter is built for every reply, so the previous list contents are replaced rather
	 * than merged.
	 */
	private void showSubscribeList(List<SuberedItemInfo> items) {
		adapter = new SubscribedListAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * flag stays true unless a hotrecommend or subscribelist entry has isShow 1. For example, a
	 * single hotrecommend entry with isShow 1 shows the tab with its title, gives a white
	 * background and shows the merge view; with no such entry the background turns translucent and
	 * merge is hidden.
	 */
	private void showGuiInfos(List<SuberGuiInfo> guiinfos) {
		boolean flag = true;
		for (SuberGuiInfo guiinfo : guiinfos) {
			if ("hotrecommend".equals(guiinfo
					.getCategory()) && 1 == guiinfo.getIsShow()) {
				hotRecommendTab.setVisibility(View.VISIBLE);
				hotRecommendTab.setText(guiinfo.getTitle());
				flag = false;
			} else if ("subscribelist"
					.equals(guiinfo.getCategory()) && 1 == guiinfo.getIsShow()) {
				rightView.setVisibility(View.VISIBLE);
				allTab.setText(guiinfo.getTitle());
				flag = false;
			}
		}
		if (flag) {
			rootView.setBackgroundColor(Color.parseColor("#20000000"));
			rootView.findViewById(R.id.merge).setVisibility(View.GONE);
		} else {
			rootView.setBackgroundColor(Color.parseColor("#ffffff"));
			rootView.findViewById(R.id.merge).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Passes the current page's title resource as nav_index; with the pager's single page this is
	 * page 0, so it is the interest title.
	 */
	private void openActivity(Class<?> clazz) {
		int pageIndex = viewPager.getCurrentItem();
		Intent intent = new Intent();
		intent.putExtra("nav_index", getTitleRes(pageIndex));
		intent.setClass(getActivity(), clazz);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * 获取标题资源
	 */
	private int getTitleRes(int position) {
		// Page 0 maps to the interest title and page 2 to the rss title; every other index keeps
		// the subject title.
		int titleRes = R.string.manager_grid_subject;
		switch (position) {
		case 0:
			titleRes = R.string.manager_grid_insterest;
			break;
		case 2:
			titleRes = R.string.manager_grid_rss;
			break;
		default:
			break;
		}
		return titleRes;
	}

	/**
	 * 获取当前Fragment
	 */
	private ManagerGridFragment getCurrentFragment() {
		// Reads the child FragmentManager's fragment list at currentPage and returns null when the
		// manager has no list yet. This relies on the list order matching the pager order.
		ManagerGridFragment currentFragment = null;
		List<Fragment> list=getChildFragmentManager().getFragments();
		if(list!=null){
			currentFragment=(ManagerGridFragment)list.get(currentPage);
		}
		return currentFragment;
	}

	/**
	 * Consumes every touch on the title bar and shadow overlay and closes the search panel;
	 * returning true means those views get no further touch handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideSearchPanel();
		return true;
	}

	/**
	 * getCount returns 1, so the pager only ever holds page 0. Each grid it creates gets this
	 * fragment as its edit-mode listener, which is how setEditEnable gets called.
	 */
	class SubscribePagerAdapter extends FragmentPagerAdapter {

		public SubscribePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = ManagerGridFragment.newInstance((Bundle) null);
			((ManagerGridFragment) fragment)
					.setEditModeListener(MySubscribeListFragment.this);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(getTitleRes(position));
		}

		@Override
		public int getCount() {
			return 1;
		}
	}

	/**
	 * Passes the grid's edit state to the pager through setmIsInEdit.
	 */
	@Override
	public void setEditEnable(boolean _isEdit) {
		viewPager.setmIsInEdit(_isEdit);
	}

	/**
	 * Stores the latest text so afterTextChanged can branch on its length.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		searchText = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Sends a request on every text change: empty text hides the clear icon and reloads the full
	 * list (id 2), and other text shows the icon and searches (id 4).
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (searchText.length() == 0) {
			clearButton.setVisibility(View.GONE);
			fetchUserSubscribes();
		} else {
			clearButton.setVisibility(View.VISIBLE);
			requester.searchSubscribe(4,
					UserManager.getInstance().getToken(), searchText.toString(), this);
		}
	}

	/**
	 * Cancels the requester's outstanding requests when the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		requester.cancelAll();
	}

	/**
	 * Does nothing until onViewCreated has set viewPager.
	 */
	public void focusPager() {
		if (viewPager != null) {
			viewPager.requestFocus();
		}
	}
}
