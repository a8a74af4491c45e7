/*
 * Hosts a two-level channel browser: once the view exists it requests the channel's keyword
 * groups, fills the top tab strip with them and searches the first group. The first structured
 * result then fills the bottom strip with navigation tabs, and each later result for the selected
 * tab decides whether the web view, the picture panel or the result list is shown. The adapter and
 * resultType are rebuilt for each tab and read again when a row is tapped, so a result must be
 * applied before taps route correctly. Refresh, load-more, retry and failure callbacks depend on
 * currentTab, groupKey and groupTitle, which the success handlers keep current.
 */
package com.veldania.priritor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c.ImageQuery;
import com.c.b.RequestStatus;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.ResultAdapter;
import com.veldania.priritor.adapter.ResultViewHolder;
import com.veldania.priritor.adapter.VideoSearchAdapter;
import com.veldania.priritor.activity.QADetailsActivity;
import com.veldania.priritor.activity.ReadabilityActivity;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.activity.SendBlogActivity;
import com.veldania.priritor.activity.SendWeiboActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.module.AdListResponse;
import com.veldania.priritor.module.ChannelItem;
import com.veldania.priritor.module.Keyword;
import com.veldania.priritor.module.NavItem;
import com.veldania.priritor.module.SearchResult;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.SelfCreateItem;
import com.veldania.priritor.module.SysRecommend;
import com.veldania.priritor.module.UserInfo;
import com.veldania.priritor.module.WeiboInfo;
import com.veldania.priritor.module.WeiboItem;
import com.veldania.priritor.module.WeiboPicture;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.utils.NetworkChecker;
import com.veldania.priritor.util.SettingsManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.util.UsageTracker;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.LoadingController.RetryListener;
import com.veldania.priritor.ui.OnTabReselectedListener;
import com.veldania.priritor.ui.indicator.TabPageIndicator;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.ui.webview.CustomWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Fragment that is at once click, category, request-callback, retry and tab-reselect listener, so
 * every outcome of searchRequester and every tab event arrives at methods of this one object and
 * changes the shared fields below.
 */
@Deprecated
public class SubFolderFragment extends Fragment implements View.OnClickListener,
		com.veldania.priritor.activity.OnCategorySelectedListener, GroupCreateCallback, RetryListener,
		OnTabReselectedListener {

	public static final String TAG = SubFolderFragment.class.getSimpleName();
	/**
	 * Result list with pull-to-refresh; its refresh and time-refresh listeners are attached in
	 * initViews, and it is one of the three content views that switchContentView alternates
	 * between.
	 */
	public PullToRefreshListView resultListView;
	/**
	 * Adapter for the current tab, replaced by createAdapter for each applied result; it is null
	 * for the company tab, which is why several callbacks check it before use.
	 */
	public ResultAdapter adapter;
	/**
	 * Filled by setImages from a space-separated string.
	 */
	public List<String> imageUrls;
	/**
	 * Shows keyword groups through groupAdapter, while bottomTabIndicator shows navigation tabs
	 * through tabAdapter.
	 */
	private TabPageIndicator topTabIndicator;
	TabPageIndicator bottomTabIndicator;
	com.veldania.priritor.adapter.TabAdapter tabAdapter;
	GroupAdapter groupAdapter;
	/**
	 * Channel whose id drives the group request; filled in onViewCreated from saved state or
	 * arguments and written back in onSaveInstanceState.
	 */
	private ChannelItem homePage;
	LoadingHelper loadingHelper;
	/**
	 * The fragment is passed in as the receiver of request outcomes, which come back through the
	 * success methods and onRequestFailed below.
	 */
	ActionManager searchRequester = new ActionManager(this);
	/**
	 * Image flag restored together with homePage and pushed into every adapter by bindAdapter.
	 */
	private boolean imgAble;
	/**
	 * Keyword of the group being searched; together with groupTitle (its srpId) it is stamped onto
	 * opened items and the compose item and reused by company searches and retries.
	 */
	String groupKey;
	String groupTitle;
	View emptyView;
	/**
	 * Routing code set by createAdapter and switched on in openResultItem: 1 question details, 2
	 * SRP page, 3 web source or reader per item, 4 and 5 reader over the whole list, 6 weibo; 0
	 * matches no case, so a tap does nothing.
	 */
	private int resultType;
	private View resultPanel;
	/**
	 * Navigation tabs from the first structured result, handed to reader screens as "navs"; only a
	 * LinkedList or ArrayList is put into the bundle, any other list type is left out.
	 */
	private List<NavItem> navList;
	private CustomWebView webView;
	private ImageButton sendButton;
	LinearLayout answerLayout;
	private View emptyAnswerView;
	/**
	 * Tab whose results are on screen; refresh and load-more responses whose navId differs from
	 * its id are dropped.
	 */
	NavItem currentTab;
	private View resultFooter;
	private LinearLayout noResultLayout;
	String groupName;


	/**
	 * Receives numeric what-codes 1 to 4 posted from many methods here; their handling lives in
	 * SubFolderHandler, so a code changed on one side must be changed on the other.
	 */
	private Handler handler = new SubFolderHandler(this);

	/**
	 * Row taps go through this listener, which is built around this fragment.
	 */
	AdapterView.OnItemClickListener itemClickListener = new ResultItemClickListener(this);

	/**
	 * Shows one content view by mode, 0 web view, 1 picture panel, 2 result list, and hides the
	 * other two; the passed view is raised first so it draws above its siblings. A mode outside 0
	 * to 2 hides all three, and the null checks let it run for views not yet found.
	 */
	private void switchContentView(int paramInt, View paramView) {
		paramView.bringToFront();
		if (this.webView != null)
			this.webView.setVisibility(paramInt == 0 ? View.VISIBLE
					: View.GONE);
		if (this.resultPanel != null)
			this.resultPanel.setVisibility(paramInt == 1 ? View.VISIBLE
					: View.GONE);
		if (this.resultListView != null)
			resultListView.setVisibility(paramInt == 2 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Finds and wires every view; it must finish before any callback touches a view, which
	 * onCreateView ensures by calling it before returning the layout. The top strip gets
	 * groupAdapter and GroupTabReselectedListener, the bottom strip this fragment and a new, empty
	 * tabAdapter, whose zero count later code reads as "navigation tabs not loaded yet".
	 */
	private void initViews(View mainView) {
		noResultLayout = (LinearLayout) mainView
				.findViewById(R.id.noResultLayout);
		emptyView = mainView.findViewById(R.id.emptyLayout);
		((TextView) noResultLayout.getChildAt(0))
				.setText(R.string.no_info_in_this_channel);
		answerLayout = (LinearLayout) mainView.findViewById(R.id.answerLayout);
		emptyAnswerView = mainView.findViewById(R.id.emptyAnswerLayout);
		resultPanel = mainView.findViewById(R.id.medicalResultPanel);
		webView = ((CustomWebView) mainView.findViewById(R.id.webView));
		// Called right after webView is assigned because it dereferences it.
		setupWebView();
		resultPanel.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
		resultFooter = mainView.findViewById(R.id.resultFooter);
		loadingHelper = new LoadingHelper(getActivity(), mainView
				.findViewById(R.id.loadingPanel));
		loadingHelper.setOnRetryListener(this);
		sendButton = ((ImageButton) mainView.findViewById(R.id.sendButton));
		resultListView = ((PullToRefreshListView) mainView
				.findViewById(R.id.resultListView));
		handler.sendEmptyMessage(1);
		bottomTabIndicator = ((TabPageIndicator) mainView
				.findViewById(R.id.tabIndicator));
		bottomTabIndicator.setOnTabReselectedListener(this);
		topTabIndicator = ((TabPageIndicator) mainView
				.findViewById(R.id.topTabIndicator));
		topTabIndicator
				.setOnTabReselectedListener(new GroupTabReselectedListener(this));
		groupAdapter = new GroupAdapter(this);
		topTabIndicator.setViewAdapter(groupAdapter);
		resultListView.setOnItemClickListener(itemClickListener);
		resultListView
				.setOnRefreshListener(new ResultRefreshListener(
						this));
		resultListView
				.setOnTimeRefreshListener(new ResultTimeRefreshListener(
						this));
		tabAdapter = new com.veldania.priritor.adapter.TabAdapter(
				getActivity());
		bottomTabIndicator.setViewAdapter(tabAdapter);
		bottomTabIndicator.setCurrentItem(0);
	}

	/**
	 * Stores the read flag on the row's item and recolors title and summary to the read or unread
	 * shade; HistoryAdapter rows get the title color applied again. Called after a type-3 row
	 * opens so the row looks read without reloading the list.
	 */
	private void updateItemState(ResultViewHolder paramResultViewHolder,
			boolean selected, int paramInt) {
		paramResultViewHolder.item.setHasRead(selected);
		if (paramResultViewHolder.title != null)
			paramResultViewHolder.title.setTextColor(selected ? -7500403 : -13619152);
		if (paramResultViewHolder.summary != null)
			paramResultViewHolder.summary.setTextColor(selected ? -7500403 : -10724260);
		if ((this.adapter instanceof com.veldania.priritor.adapter.HistoryAdapter)) {
			if (paramResultViewHolder.title != null) {
				paramResultViewHolder.title
						.setTextColor(selected ? -7500403 : -13619152);
			}
		}
	}

	/**
	 * Picks adapter and resultType from the tab title by exact match; a null tab, or any title not
	 * listed, gets DefaultSearchAdapter with type 5. Example: "视频搜索" gets VideoSearchAdapter and
	 * type 3, so a tap later opens WebSrcViewActivity. Four branches copy the global image setting
	 * into the adapter; bindAdapter, called right after in searchResultSuccess, then sets imgAble.
	 * The company title leaves adapter null with type 0.
	 */
	private void createAdapter(NavItem navItem) {
		if (navItem == null) {
			this.adapter = new com.veldania.priritor.adapter.DefaultSearchAdapter(
					getActivity());
			this.resultType = 5;
		} else {
			String tab = navItem.getTitle();
			if ("新闻搜索".equals(tab)) {
				this.adapter = new com.veldania.priritor.adapter.NewsSearchAdapter(
						getActivity());
				this.resultType = 5;
			} else if ("视频搜索".equals(tab)) {
				this.adapter = new VideoSearchAdapter(getActivity());
				this.resultType = 3;
			} else if ("百科知识".equals(tab)) {
				this.adapter = new com.veldania.priritor.adapter.EncyclopediaAdapter(
						getActivity());
				this.resultType = 3;
			} else if ("论坛搜索".equals(tab)) {
				this.adapter = new com.veldania.priritor.adapter.ForumSearchAdapter(
						getActivity());
				adapter.setImgAble(SettingsManager.getInstance().isImageEnabled());
				this.resultType = 3;
			} else if ("有问必答".equals(tab)) {
				this.adapter = new com.veldania.priritor.adapter.QaAdapter(
						getActivity());
				this.resultType = 1;
			} else if ("相关人物".equals(tab)) {
				this.adapter = new com.veldania.priritor.adapter.PersonAdapter(
						getActivity());
				this.resultType = 2;
			} else if ("历史事件".equals(tab)) {
				this.adapter = new com.veldania.priritor.adapter.HistoryAdapter(
						getActivity());
				this.resultType = 0;
			} else if ("微博搜索".equals(tab)) {
				this.adapter = new com.veldania.priritor.adapter.WeiboSearchAdapter(
						getActivity());
				this.adapter.setImgAble(SettingsManager.getInstance().isImageEnabled());
				this.resultType = 6;
			} else if ("网页订阅".equals(tab)) {
				this.adapter = new com.veldania.priritor.adapter.WebSubscribeAdapter(
						getActivity());
				this.resultType = 4;
			} else if ("博客搜索".equals(tab)) {
				this.adapter = new com.veldania.priritor.adapter.BlogSearchAdapter(
						getActivity());
				this.adapter.setImgAble(SettingsManager.getInstance().isImageEnabled());
				this.resultType = 5;
			} else if ("名人名言".equals(tab)) {
				this.adapter = new com.veldania.priritor.adapter.FamousQuoteAdapter(
						getActivity());
				this.resultType = 0;
			} else if ("精华区".equals(tab)) {
				this.adapter = new com.veldania.priritor.adapter.SelectAdapter(
						getActivity());
				this.adapter.setImgAble(SettingsManager.getInstance().isImageEnabled());
				this.resultType = 5;
			} else if ("推荐企业".equals(tab)) {
				this.adapter = null;
				this.resultType = 0;
			} else {
				this.adapter = new com.veldania.priritor.adapter.DefaultSearchAdapter(
						getActivity());
				this.resultType = 5;
			}
		}
	}

	/**
	 * Only for the weibo category, rebuilds the items in display order: a profile row when the
	 * user has a non-empty name, one row carrying all pictures when there are any, then one row
	 * per weibo with profile and pictures cleared. Example: a named user, three pictures and two
	 * weibos give four rows. If any step throws, the rows gathered so far still replace the
	 * result's items; callers run it before handing items to the adapter.
	 */
	private void wrapWeiboResults(SearchResult result2) {
		if ("微博搜索".equals(result2.getCategory())) {
			List<SearchResultItem> items = new ArrayList<SearchResultItem>();
			try {
				WeiboInfo weiboInfo = result2.getWeiboInfo();
				if (weiboInfo != null && weiboInfo.getUser() != null
						&& !TextUtils.isEmpty(weiboInfo.getUser().getName())) {
					weiboInfo.setExtraInfo(result2.getWeiboExtraInfo());
					SearchResultItem searchResultItem = new SearchResultItem();
					searchResultItem.setWeiboInfo(weiboInfo);
					items.add(searchResultItem);
				}

				List<WeiboPicture> weiboPicList = result2.getWeiboPictures();
				if (weiboPicList != null && weiboPicList.size() > 0) {

					SearchResultItem searchResultItem = new SearchResultItem();
					searchResultItem.setWeiboPictures(weiboPicList);
					items.add(searchResultItem);
				}
				if (result2.getWeibos() != null) {
					for (WeiboItem weiboItem : result2.getWeibos()) {
						SearchResultItem searchResultItem = new SearchResultItem();
						searchResultItem.setWeibo(weiboItem);
						searchResultItem.setWeiboInfo((WeiboInfo) null);
						searchResultItem.setWeiboPictures((List<WeiboPicture>) null);
						items.add(searchResultItem);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			result2.setItems(items);
		}
	}

	/**
	 * Builds a SelfCreateItem from the current group and tab, then maps the category to a column
	 * type and compose screen: weibo 1121 to SendWeiboActivity, forum 12 and blog 4 to
	 * SendBlogActivity. Any other category hides the button and returns. currentTab must be set,
	 * since its id and category are read before the category is checked.
	 */
	private void setupSendButton(String header) {
		Intent localIntent = new Intent();
		SelfCreateItem item = new SelfCreateItem();
		item.setKeyword(groupKey);
		item.setNavId(currentTab.getId());
		item.setSrpId(groupTitle);
		item.setCategory(currentTab.getCategory());
		if ("微博搜索".equals(header)) {
			item.setColumnType(1121L);
			localIntent.putExtra("selfCreateItem", item);
			localIntent.setClass(getActivity(), SendWeiboActivity.class);
		} else if ("论坛搜索".equals(header)) {
			item.setColumnType(12L);
			localIntent.putExtra("selfCreateItem", item);
			localIntent.setClass(getActivity(), SendBlogActivity.class);
		} else if ("博客搜索".equals(header)) {
			item.setColumnType(4L);
			localIntent.putExtra("selfCreateItem", item);
			localIntent.setClass(getActivity(), SendBlogActivity.class);
		} else {
			this.sendButton.setVisibility(View.GONE);
			return;
		}
		this.sendButton.setVisibility(View.VISIBLE);
		sendButton.bringToFront();
		this.sendButton.setOnClickListener(new SendButtonClickListener(this, localIntent));
	}

	/**
	 * Toggles the whole container holding the top strip, so any sibling in that container appears
	 * and disappears with it.
	 */
	private void setTabBarVisible(boolean visible) {
		((ViewGroup) this.topTabIndicator.getParent())
				.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Pushes the image flag and this fragment as callback into the adapter and installs it in the
	 * list; adapter must not be null here.
	 */
	private void bindAdapter() {
		this.adapter.setImgAble(imgAble);
		this.adapter.setCallback(this);
		this.resultListView.setAdapter(this.adapter);
	}

	/**
	 * Only the "精华区" category touches emptyView, showing it when the item list is empty and hiding
	 * it otherwise; results of other categories leave it as it was.
	 */
	private void updateEmptyView(SearchResult paramSearchResult) {
		if ("精华区".equals(paramSearchResult.getCategory())) {
			List<SearchResultItem> res = paramSearchResult.getItems();
			if (res.size() == 0) {
				this.emptyView.setVisibility(View.VISIBLE);
				return;
			}
			this.emptyView.setVisibility(View.GONE);
		}
	}

	private void setTabIndicatorVisible(boolean paramBoolean) {
		((ViewGroup) this.bottomTabIndicator.getParent())
				.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
	}

	/**
	 * Clears every tab-specific surface (bottom strip, loading, refresh spinner, compose button,
	 * picture panel, empty-answer view, web page load, ask box) before a flat, tab-less result
	 * goes into the list.
	 */
	private void resetSearchState() {
		setTabIndicatorVisible(false);
		this.loadingHelper.hideLoading();
		this.resultListView.onRefreshComplete();
		this.sendButton.setVisibility(View.GONE);
		handler.sendEmptyMessage(2);
		this.resultPanel.setVisibility(View.GONE);
		this.emptyAnswerView.setVisibility(View.GONE);
		if (this.webView != null) {
			this.webView.stopLoading();
			this.webView.setVisibility(View.GONE);
		}
		this.answerLayout.setVisibility(View.GONE);
	}

	/**
	 * For the question category, raises the ask box, toggles the empty-answer view by item count
	 * and binds the ask button to the result's QA keyword and srpId; any other category hides both
	 * views.
	 */
	private void setupAnswerView(SearchResult paramSearchResult) {
		if ("有问必答".equals(paramSearchResult.getCategory())) {
			this.answerLayout.setVisibility(View.VISIBLE);
			this.answerLayout.bringToFront();
			EditText localEditText = (EditText) this.answerLayout
					.findViewById(R.id.questionEditText);
			Button localButton = (Button) this.answerLayout
					.findViewById(R.id.askQuestionButton);
			List<SearchResultItem> res = paramSearchResult.getItems();
			if (res.size() == 0) {
				this.emptyAnswerView.setVisibility(View.VISIBLE);
				this.emptyAnswerView.bringToFront();
				handler.sendEmptyMessage(1);
			} else {
				this.emptyAnswerView.setVisibility(View.GONE);
				handler.sendEmptyMessage(2);
			}
			String str1 = paramSearchResult.getQaKeyword();
			String str2 = paramSearchResult.getQaSrpId();
			localButton.setOnClickListener(new AskQuestionClickListener(
					this, localEditText, str1, str2, localButton));
			return;
		}
		this.answerLayout.setVisibility(View.GONE);
		this.emptyAnswerView.setVisibility(View.GONE);
	}

	/**
	 * The cache mode is chosen once here from the network state, so a connection gained or lost
	 * later does not change it. The second layout-algorithm call replaces the first, leaving
	 * SINGLE_COLUMN in effect. Page and chrome events go to SubFolderWebViewClient and
	 * SubFolderChromeClient.
	 */
	private void setupWebView() {
		WebSettings localWebSettings = this.webView.getSettings();
		localWebSettings.setJavaScriptEnabled(true);
		localWebSettings.setAppCacheEnabled(true);
		localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		if (ActionManager.isNetworkAvailable()) {
			localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			localWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		localWebSettings.setSupportZoom(true);
		localWebSettings.setBuiltInZoomControls(false);
		localWebSettings.setPluginsEnabled(true);
		localWebSettings.setPluginState(WebSettings.PluginState.ON);
		localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		NetworkChecker.configure(this.webView);
		// below Android 4.2 a page reaches every public method of this object, and through it any class
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(this, "JavascriptInterface");
		}
		this.webView.setWebViewClient(new SubFolderWebViewClient(this));
		this.webView.setWebChromeClient(new SubFolderChromeClient(this));
	}

	/**
	 * Fills the picture panel from the first item only: the thumbnail loads that item's first
	 * image when images are enabled and one exists, and is hidden when images are disabled.
	 * Description and title click are set only when there is at least one item, while the content
	 * click listener is bound even for an empty result.
	 */
	private void setupPictureView(SearchResult paramSearchResult) {
		ImageView localImageView = (ImageView) this.resultPanel
				.findViewById(R.id.thumbnail);
		TextView localTextView = (TextView) this.resultPanel
				.findViewById(R.id.picDescriptView);
		View localView = this.resultPanel.findViewById(R.id.picTitleView);
		this.resultPanel.findViewById(R.id.picContentView).setOnClickListener(
				new PictureContentClickListener(this,
						paramSearchResult));
		List<SearchResultItem> items = paramSearchResult.getItems();
		if (items.size() != 0) {
			SearchResultItem localSearchResultItem = items.get(0);
			if (SettingsManager.getInstance().isImageEnabled()) {
				ImageQuery loader = new ImageQuery(getActivity());
				List<String> images = localSearchResultItem.getImages();
				if (images.size() > 0) {
					loader.target(localImageView).image(images.get(0), true,
							true, 0, 0, null, ImageQuery.FADE_IN);
				}
			} else {
				localImageView.setVisibility(View.GONE);
			}
			String str = localSearchResultItem.getDescription();
			localTextView.setText(str);
			localView.setOnClickListener(new PictureTitleClickListener(this,
					localSearchResultItem, paramSearchResult));
		}
	}

	/**
	 * Re-runs the first stage that has not completed, judged from adapter counts: no groups means
	 * fetch groups again; groups but no nav tabs means search the group selected in the top strip
	 * and refresh groupKey and groupTitle; otherwise reload the current tab from page 0, through
	 * the company search for the company tab.
	 */
	@Override
	public void onRetry() {
		handler.sendEmptyMessage(1);
		SysRecommend group;
		if (groupAdapter.getCount() == 0) {
			searchRequester.groupKeywords(homePage.getChannelId());
		} else if (tabAdapter.getCount() == 0) {
			group = groupAdapter
					.getGroup(topTabIndicator.getCurrentItem());
			groupKey = group.getKeyword();
			groupTitle = group.getSrpId();
			searchRequester.searchResult(group.getKeyword(), group.getSrpId(),
					0);
		} else if ("推荐企业".equals(currentTab.getTitle())) {
			searchRequester.searchCompanies(groupKey,
					groupTitle, 0);
		} else {
			searchRequester
					.searchByUrl(currentTab.getUrl(), 0);
		}
	}

	/**
	 * Queries the current tab's url again, filtered by the chosen category id and name; currentTab
	 * must already be set.
	 */
	@Override
	public void onCategorySelected(long paramLong, String paramString) {
		String url = currentTab.getUrl();
		searchRequester.searchByCategory(url, Long.valueOf(paramLong), paramString);
	}

	/**
	 * Routes a tapped row by resultType. Types 1, 2 and 3 read the item from the row view's holder
	 * tag, while 4, 5 and 6 use position minus one as the item index, so list position 3 means
	 * item 2. Types 4 and 5 pass the adapter's whole list plus that index to ReadabilityActivity
	 * after stamping every item with groupKey and groupTitle; the result comes back through
	 * startActivityForResult with request code 0.
	 */
	public void openResultItem(View view, int paramInt) {
		Intent intent = new Intent();

		Activity activity = getActivity();
		switch (resultType) {
		case 2:
			intent.setClass(activity, SRPActivity.class);
			ResultViewHolder tag = (ResultViewHolder) view.getTag();
			if (tag != null) {
				SearchResultItem res = tag.item;
				if (res != null) {
					intent.putExtra("keyword", res.getKeyword());
					intent.putExtra("srpId", res.getSrpId());
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				}
			}
			break;
		case 5:
		case 4:
			List<SearchResultItem> searchResults = (List<SearchResultItem>) adapter.getItems();
			intent.setClass(activity, ReadabilityActivity.class);
			Bundle bundle = new Bundle();
			if ((this.navList instanceof LinkedList))
				bundle.putSerializable("navs",
						(LinkedList<NavItem>) this.navList);
			else if ((this.navList instanceof ArrayList))
				bundle.putSerializable("navs",
						(ArrayList<NavItem>) this.navList);
			for (SearchResultItem searchResultItem : searchResults) {
				searchResultItem.setKeyword(groupKey);
				searchResultItem.setSrpId(groupTitle);
			}
			intent.putExtra("position", paramInt - 1);
			if ((searchResults instanceof LinkedList))
				bundle.putSerializable("list",
						(LinkedList<SearchResultItem>) searchResults);
			else if ((searchResults instanceof ArrayList))
				bundle.putSerializable("list",
						(ArrayList<SearchResultItem>) searchResults);
			intent.putExtras(bundle);
			intent.putExtra("currentWidget", currentTab.getId());
			activity.startActivityForResult(intent, 0);
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case 1:
			intent.setClass(activity, QADetailsActivity.class);
			ResultViewHolder localResultViewHolder = (ResultViewHolder) view
					.getTag();
			if (localResultViewHolder != null) {
				SearchResultItem localSearchResultItem = (SearchResultItem) localResultViewHolder.item;
				if (localSearchResultItem != null) {
					UserInfo localUserInfo = localSearchResultItem.getUser();
					intent.putExtra("md5", localSearchResultItem.getMd5());
					intent.putExtra("id", localSearchResultItem.getId());
					intent.putExtra("kid", localSearchResultItem.getKid());
					intent.putExtra("sameaskcount",
							localSearchResultItem.getSameAskCount());
					intent.putExtra("answercount",
							localSearchResultItem.getAnswerCount());
					intent.putExtra("description",
							localSearchResultItem.getDescription());
					intent.putExtra("name", localUserInfo.getName());
					intent.putExtra("face", localUserInfo.getFace());
					intent.putExtra("date",
							localSearchResultItem.getDate());
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				}
			}
			break;
		case 3:
			ResultViewHolder vHolder = (ResultViewHolder) view.getTag();
			Intent intent2 = new Intent(activity, WebSrcViewActivity.class);
			if (vHolder != null) {
				SearchResultItem vItem = (SearchResultItem) vHolder.item;
				if (vItem != null) {
					vItem.setKeyword(groupKey);
					vItem.setSrpId(groupTitle);
					// Show type 1 opens the reader with navs and the current tab id; any other
					// show type opens WebSrcViewActivity with only the item.
					if ((vItem.getShowType() == 1)) {
						Bundle b = new Bundle();
						intent2.setClass(activity, ReadabilityActivity.class);
						if ((this.navList instanceof LinkedList))
							b.putSerializable("navs", (LinkedList<NavItem>) navList);
						else if ((this.navList instanceof ArrayList))
							b.putSerializable("navs", (ArrayList<NavItem>) navList);
						intent2.putExtra("currentWidget", currentTab.getId());
						b.putSerializable("searchResultItem", vItem);
						intent2.putExtras(b);
					} else {
						Bundle vBundle = new Bundle();
						vBundle.putSerializable("searchResultItem", vItem);
						intent2.putExtras(vBundle);
					}
					activity.startActivity(intent2);
					activity.overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
					updateItemState((ResultViewHolder) vHolder, true, paramInt);
				}
			}
			break;
		case 6:
			SearchResultItem weiboResultItem = (SearchResultItem) adapter
					.getItem(paramInt - 1);
			// The title is the content cut to at most 50 characters: a 120-character weibo gives
			// its first 50, a 30-character one is kept whole; the full text goes into the
			// description.
			int i = 50;
			Bundle weiboBundle = new Bundle();

			SearchResultItem newResultItem = new SearchResultItem();
			newResultItem.setKeyword(groupKey);
			newResultItem.setSrpId(groupTitle);
			newResultItem.setUrl(weiboResultItem.getWeibo().getUrl());
			String str1 = weiboResultItem.getWeibo().getContent();
			str1 = str1.substring(0,
					str1.length() <= 50 ? str1.length() : i);
			newResultItem.setTitle(str1);
			newResultItem.setDescription(weiboResultItem.getWeibo().getContent());
			newResultItem.setSource(weiboResultItem.getWeibo().getSource());
			newResultItem.setPubTime(weiboResultItem.getWeibo().getPubTime());
			List<String> keywords = new ArrayList<String>();
			if (weiboResultItem.getWeibo().getKeywords() != null) {
				for (Keyword keyword : weiboResultItem.getWeibo().getKeywords()) {
					keywords.add(keyword.getName());
				}
			}
			newResultItem.setKeywords(keywords);
			// Type 1 opens the source url in the reader, type 0 opens nothing, and any other type
			// opens the weibo's own url in WebSrcViewActivity.
			if (weiboResultItem.getWeibo().getType() == 1) {
				newResultItem.setUrl(weiboResultItem.getWeibo().getSourceUrl());
				intent.setClass(activity, ReadabilityActivity.class);
				if ((this.navList instanceof LinkedList))
					weiboBundle.putSerializable("navs", (LinkedList<NavItem>) navList);
				else if ((this.navList instanceof ArrayList))
					weiboBundle.putSerializable("navs", (ArrayList<NavItem>) navList);
				intent.putExtra("currentWidget", currentTab.getId());
				weiboBundle.putSerializable("searchResultItem", newResultItem);
				intent.putExtras(weiboBundle);
				activity.startActivityForResult(intent, 0);
				activity.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			} else if (weiboResultItem.getWeibo().getType() != 0) {
				Intent localIntent4 = new Intent(activity,
						WebSrcViewActivity.class);
				weiboBundle.putSerializable("searchResultItem", newResultItem);
				localIntent4.putExtras(weiboBundle);
				activity.startActivity(localIntent4);
				activity.overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		}
	}

	/**
	 * Reacts by request name, tested in this order: a failed ask re-enables the ask button; a
	 * failed group fetch shows the network error; otherwise, while the company tab is current,
	 * only the top tab bar comes back. A failed search with an empty adapter ends the refresh,
	 * shows the error and posts code 4 when no nav tabs exist or 3 when they do. Failures matching
	 * none of these, such as a search while the list still holds rows, change nothing.
	 */
	@Override
	public void onRequestFailed(String paramString,
			RequestStatus paramRequestError) {
		if ("wendaAsk".equals(paramString)) {
			ToastHelper
					.makeText(getActivity(), R.string.ask_failure, Toast.LENGTH_SHORT)
					.show();
			this.answerLayout.findViewById(R.id.askQuestionButton)
					.setClickable(true);
		} else if ("groupKeywords".equals(paramString)) {
			handler.sendEmptyMessage(1);
			this.loadingHelper.showNetError();
			this.loadingHelper.getView().bringToFront();
		} else if ((this.currentTab != null && "推荐企业".equals(this.currentTab.getTitle()))) {
			setTabBarVisible(true);
		} else if (this.adapter != null && adapter.getDataCount() == 0
				&& "searchResult".equals(paramString)) {
			this.resultListView.onRefreshComplete();
			this.loadingHelper.showNetError();
			this.loadingHelper.getView().bringToFront();
			setTabBarVisible(true);
			if (tabAdapter.getCount() == 0)
				handler.sendEmptyMessage(4);
			else
				handler.sendEmptyMessage(3);
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Builds an AdAdapter, filled when the response has ads, and installs it as the list's
	 * adapter; the adapter field keeps the previous result adapter.
	 */
	public void adListSuccess(AdListResponse paramAdListResponse) {
		com.veldania.priritor.adapter.AdAdapter localAdAdapter = new com.veldania.priritor.adapter.AdAdapter(
				getActivity());
		if (paramAdListResponse.getAds().size() > 0) {
			localAdAdapter.setAds(paramAdListResponse.getAds());
			this.adapter.notifyDataSetChanged();
		}
		this.loadingHelper.hideLoading();
		handler.sendEmptyMessage(1);
		this.resultListView.setAdapter(localAdAdapter);
	}

	public String getNetworkType() {
		return null;
	}

	public String getPriritorInfo() {
		return null;
	}

	public void gotoSRP(String s, String s1) {
	}

	public void gotoShare() {
	}

	/**
	 * Fills the top strip only while groupAdapter is still empty, so a later response does not
	 * replace the groups. A non-empty list records its first group's keyword and srpId and
	 * searches it from page 0; an empty list shows the no-result layout instead.
	 */
	public void groupKeywordsSuccess(List<SysRecommend> paramList) {
		if (groupAdapter.getCount() == 0) {
			groupAdapter.setGroups(paramList);
			topTabIndicator.notifyDataSetChanged();
		}
		if (paramList.size() > 0) {
			setTabBarVisible(true);
			SysRecommend group = paramList.get(0);
			groupKey = group.getKeyword();
			groupTitle = group.getSrpId();
			searchRequester.searchResult(group.getKeyword(), group.getSrpId(), 0);
			this.noResultLayout.setVisibility(View.GONE);
		} else {
			this.noResultLayout.setVisibility(View.VISIBLE);
			this.noResultLayout.bringToFront();
		}
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		// Inflated without a parent, so layout parameters on the layout's root element are
		// ignored.
		View localView = paramLayoutInflater.inflate(R.layout.tabwidget, null);
		initViews(localView);
		// Set before onViewCreated issues the first request.
		searchRequester.setSearchType(3);
		return localView;
	}

	public void onJSClick(String paramString) {
	}

	/**
	 * Writes homePage and imgAble under the same keys onViewCreated reads, so restoring works from
	 * either a saved bundle or the arguments.
	 */
	@Override
	public void onSaveInstanceState(Bundle paramBundle) {
		paramBundle.putSerializable("homePage", this.homePage);
		paramBundle.putBoolean("imgAble", imgAble);
		super.onSaveInstanceState(paramBundle);
	}

	/**
	 * Records usage on every call, then acts only when the index differs from the bottom strip's
	 * current item. The company tab searches companies for the current group; the picture-search
	 * tab loads its url into the web view and shows it; any other tab empties the list, shows
	 * loading and requests the tab's url from page 0. That response is applied only if its navId
	 * matches the tab then selected in the bottom strip.
	 */
	@Override
	public void onTabReselected(int paramInt) {
		UsageTracker localUsageTracker = new UsageTracker(getActivity());
		localUsageTracker.record();
		if (paramInt != bottomTabIndicator.getCurrentItem()) {
			NavItem navItem = tabAdapter.getNav(paramInt);
			this.currentTab = navItem;
			if (resultListView != null)
				resultListView.onRefreshComplete();
			if ("推荐企业".equals(currentTab.getTitle())) {
				searchRequester.searchCompanies(groupKey, groupTitle, 0);
			} else if ("图片搜索".equals(currentTab.getTitle())) {
				webView.loadUrl(currentTab.getUrl());
				switchContentView(0, webView);
			} else {
				handler.sendEmptyMessage(1);
				emptyView.setVisibility(View.GONE);
				if (adapter != null) {
					adapter.clearItems();
					adapter.notifyDataSetChanged();
				}
				loadingHelper.showLoading();
				searchRequester.searchByUrl(currentTab.getUrl(), 0);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Saved state wins over arguments, and homePage is only filled while still null, so an
		// instance that kept its fields keeps its channel; homePage must come from one of these
		// sources before the request below.
		Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
		if (state != null && homePage == null) {
			homePage = (ChannelItem) state.getSerializable("homePage");
			imgAble = state.getBoolean("imgAble");
		}
		searchRequester.groupKeywords(homePage.getChannelId());
		super.onViewCreated(view, savedInstanceState);
	}

	public void openAd2(String s) {
	}

	/**
	 * Takes one of two paths. A result whose type is not 3 is flat: all tab surfaces are reset, a
	 * default adapter shows its items stamped with the result keyword, the nav strip is cleared
	 * and a synthetic currentTab is built from the encoded keyword and the result's navId, so
	 * later refresh and load-more responses match it. A type-3 result fills the nav strip on first
	 * arrival and is applied only when its navId equals the id of the tab selected in the bottom
	 * strip; any other is dropped.
	 */
	public void searchResultSuccess(SearchResult paramSearchResult,
			RequestStatus paramRequestError) {
		NavItem tab;
		if (paramSearchResult.getType() != 3) {
			resetSearchState();
			createAdapter(null);
			bindAdapter();
			if (!resultListView.isShown()) {
				resultListView.setVisibility(View.VISIBLE);
			}
			this.tabAdapter.clear();
			List<SearchResultItem> s = paramSearchResult.getItems();
			for (SearchResultItem res : s) {
				res.setKeyword(paramSearchResult.getKeyword());
			}
			adapter.setHasMore(paramSearchResult.hasMore());
			// The refresh time is the request status time in milliseconds, kept as text.
			adapter.setRefreshTime(paramRequestError.getTime().getTime() + "");
			resultListView.onRefreshComplete();
			adapter.setItems(s);
			handler.sendEmptyMessage(2);
			tab = new NavItem();
			tab.setUrl("http://api2.portal.example/d3api2/webdata/search.result.groovy?keyword="
                    + StringUtils.encode(paramSearchResult.getKeyword()) + "&srpId=");
			tab.setId(paramSearchResult.getNavId());
			this.currentTab = tab;

		} else {
			if (tabAdapter.getCount() == 0) {
				tabAdapter.setNavs(paramSearchResult.getNavs());
				navList = paramSearchResult.getNavs();
				bottomTabIndicator.notifyDataSetChanged();
				bottomTabIndicator.setCurrentItem(0);
			}
			tab = (tabAdapter.getNav(bottomTabIndicator.getCurrentItem()));
			// Ids are compared as strings, so a tab with id 12 matches a navId of "12".
			if (tab.getId().toString().equals(paramSearchResult.getNavId())) {
				currentTab = tab;
				setTabIndicatorVisible(true);
				// The "百科" tab shows the picture panel, "图片搜索" shows the web view, and every other
				// title goes through the list path.
				if ("百科".equals(tab.getTitle())) {
					setupPictureView(paramSearchResult);
					this.switchContentView(1, this.resultPanel);
					this.sendButton.setVisibility(View.GONE);
					handler.sendEmptyMessage(1);
				} else {
					if ("图片搜索".equals(tab.getTitle())) {
						if (webView != null) {
							webView.loadUrl(tab.getUrl());
						}
						switchContentView(0, webView);
					} else {
						handler.sendEmptyMessage(2);
						switchContentView(2, resultListView);
						// createAdapter must precede bindAdapter and setItems, and
						// wrapWeiboResults must precede setItems so the new adapter receives the
						// reshaped rows.
						createAdapter(tab);
						bindAdapter();
						setupSendButton(paramSearchResult.getCategory());
						setupAnswerView(paramSearchResult);
						updateEmptyView(paramSearchResult);
						wrapWeiboResults(paramSearchResult);
						adapter.setHasMore(paramSearchResult.hasMore());
						adapter.setItems(paramSearchResult.getItems());
					}
				}
				// Runs for all three displays, ending loading and the refresh spinner once the
				// matching result has been applied.
				resultFooter.bringToFront();
				loadingHelper.hideLoading();
				if (adapter != null) {
					adapter.setRefreshTime(paramRequestError.getTime().getTime() + "");
				}
				resultListView.onRefreshComplete();
			}
		}

	}

	/**
	 * Appends a page to the current adapter only when it belongs to currentTab, reshaping weibo
	 * rows first; a page for another tab leaves the list untouched.
	 */
	public void searchResultToLoadMoreSuccess(SearchResult paramSearchResult) {
		if (this.currentTab.getId().toString().equals(paramSearchResult.getNavId())) {
			wrapWeiboResults(paramSearchResult);
			adapter.setHasMore(paramSearchResult.hasMore());
			adapter.addItems(paramSearchResult.getItems());
		}
	}

	/**
	 * Ends the refresh spinner in both branches; items are replaced only when the result belongs
	 * to currentTab, after weibo reshaping and the empty-view check.
	 */
	public void searchResultToPullDownRefreshSuccess(
			SearchResult paramSearchResult, RequestStatus paramRequestError) {
		if (!this.currentTab.getId().toString().equals(paramSearchResult.getNavId())) {
			resultListView.onRefreshComplete();
		} else {
			wrapWeiboResults(paramSearchResult);
			updateEmptyView(paramSearchResult);
			resultListView.onRefreshComplete();
			adapter.setRefreshTime(paramRequestError.getTime().getTime() + "");
			adapter.setHasMore(paramSearchResult.hasMore());
			adapter.setItems(paramSearchResult.getItems());
		}
	}

	public void setButtonDisable() {
	}

	/**
	 * Splits the trimmed text on single spaces: " a b " gives [a, b], while "a  b" gives [a, "",
	 * b]. The list from Arrays.asList has a fixed size, so adding to imageUrls later throws
	 * UnsupportedOperationException.
	 */
	public void setImages(String paramString) {
		this.imageUrls = Arrays.asList(paramString.trim().split(" "));
	}

	/**
	 * Re-enables the ask button, confirms, clears the question field and sets hasAsked on the
	 * QaAdapter, then requests the question list again from page 0 with the keyword kept as
	 * answerLayout's tag. The cast needs the question tab's adapter to be the current one.
	 */
	public void wendaAskSuccess(RequestStatus paramRequestError) {
		Button localButton = (Button) this.answerLayout
				.findViewById(R.id.askQuestionButton);
		EditText localEditText = (EditText) this.answerLayout
				.findViewById(R.id.questionEditText);
		localButton.setClickable(true);
		ToastHelper.makeText(getActivity(), R.string.ask_success, Toast.LENGTH_SHORT)
				.show();
		localEditText.setText("");
		((com.veldania.priritor.adapter.QaAdapter) this.adapter).hasAsked = true;
		this.searchRequester.searchQa((String) this.answerLayout.getTag(), 0);
	}
}
