/*
 * Runs a keyword search and shows the results as a row of tabs, each shown in one of three panels:
 * a web view, an encyclopedia card, or a pull-to-refresh list. onViewCreated reads the keyword and
 * srpId from the arguments and starts the first search through searchLoader. Result callbacks such
 * as searchResultSuccess then fill the tabs on the first tabbed response, pick the panel for the
 * selected tab, and build the list adapter. currentTab, adapter, searchType and navList are shared
 * by these callbacks, the tab listener and onItemClick. searchType, set when the adapter is
 * created, decides which screen a tapped row opens.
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
import com.google.gson.Gson;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.LoadingDataListener;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.activity.QADetailsActivity;
import com.veldania.priritor.activity.ReadabilityActivity;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.activity.SendBlogActivity;
import com.veldania.priritor.activity.SendWeiboActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.adapter.AdListAdapter;
import com.veldania.priritor.adapter.BaikeResultAdapter;
import com.veldania.priritor.adapter.BlogSearchAdapter;
import com.veldania.priritor.adapter.CommonNewsAdapter;
import com.veldania.priritor.adapter.DefaultSearchAdapter;
import com.veldania.priritor.adapter.DigestAdapter;
import com.veldania.priritor.adapter.ForumSearchAdapter;
import com.veldania.priritor.adapter.HistoryEventAdapter;
import com.veldania.priritor.adapter.PersonAdapter;
import com.veldania.priritor.adapter.PictureNavAdapter;
import com.veldania.priritor.adapter.QaAdapter;
import com.veldania.priritor.adapter.QuoteListAdapter;
import com.veldania.priritor.adapter.SearchResultAdapter;
import com.veldania.priritor.adapter.SearchResultAdapter.SearchViewHolder;
import com.veldania.priritor.adapter.SiteSubscribeAdapter;
import com.veldania.priritor.adapter.NavTabAdapter;
import com.veldania.priritor.adapter.VideoSearchAdapter;
import com.veldania.priritor.adapter.WeiboListAdapter;
import com.veldania.priritor.module.AdListResponse;
import com.veldania.priritor.module.BoZhu;
import com.veldania.priritor.module.HotTopic;
import com.veldania.priritor.module.JsCommand;
import com.veldania.priritor.module.NavItem;
import com.veldania.priritor.module.SearchResult;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.SelfCreateItem;
import com.veldania.priritor.module.SysRecommend;
import com.veldania.priritor.module.UserInfo;
import com.veldania.priritor.module.Weibo;
import com.veldania.priritor.module.WeiboImage;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.OnTabReselectedListener;
import com.veldania.priritor.ui.LoadingController.RetryListener;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase.Mode;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.ui.indicator.TabPageIndicator;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.utils.KeyboardHelper;
import com.veldania.priritor.utils.NetworkChecker;
import com.veldania.priritor.utils.SettingsManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SubFolderKeywordFragment extends Fragment implements
		AdapterView.OnItemClickListener, LoadingDataListener, GroupCreateCallback,
		RetryListener, OnTabReselectedListener {
	/**
	 * Filled by setImages, which splits a space-separated string; it is not read anywhere in this
	 * class.
	 */
	public List<String> images;

    PullToRefreshListView listView;
    String srpId;
	/**
	 * Set by gotoLogin and cleared in onResume, so the web view reloads once after returning from
	 * login and picks up the new user's query parameters.
	 */
	private boolean loginPending;
	LinearLayout askLayout;
	String firstImageUrl;
    View noResultView;
	// keyword
	String keyword = null;
	public SearchResultAdapter adapter = null;
    /**
     * Only the list-tab branch of onTabReselected updates this, so it tracks the last list tab
     * rather than every selected tab.
     */
    private int currentTabIndex;
    private ImageButton sendButton;
    /**
     * Comes from the "imgable" argument (default true). bindAdapterToList applies it after
     * createTabAdapter, so it overrides the settings-based value some adapters receive there.
     */
    private boolean imageEnabled;
    /**
     * Gets numbered empty messages (1 to 4) from the search and error paths; their handling lives
     * in SubFolderHandler.
     */
    private Handler handler = new SubFolderHandler(this);
    private View blankView;
    private NavTabAdapter tabAdapter;
    /**
     * Its title is compared with each response's title, so that results for a tab the user has
     * already left are dropped.
     */
    NavItem currentTab;
    private TabPageIndicator tabIndicator;
    /**
     * Tab list from the first tabbed response; it is passed as the "navs" extra to the reader
     * screen.
     */
    private List<NavItem> navList;
    private AdListAdapter adAdapter;
    /**
     * Chosen in createTabAdapter (or set to 0 for the company tab) and used by onItemClick to
     * decide which screen a row opens.
     */
    private int searchType;
    private CustomWebView webView;
    private View baikeView;
    /**
     * Issues every network request of this fragment; it is built with this fragment as its
     * callback target.
     */
    ActionManager searchLoader = new ActionManager(this);

    /**
     * Recomputed by findNewsTabImage and reported to the host activity when it implements
     * NewsTabListener.
     */
    public boolean hasNewsTab = false;
    LoadingHelper headerBar;

    /**
     * Index 0 shows the web view, 1 the encyclopedia card and 2 the list; the other two are
     * hidden. A null panel is skipped, and the given view is also raised above its siblings.
     */
    private void switchPanel(int index, View view) {
		view.bringToFront();
        if (webView != null)
            webView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        if (baikeView != null)
            baikeView.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        if (listView != null)
            listView.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
	}

    /**
     * Opens the screen with a slide-in animation; it must run while attached, because
     * getActivity() is used right after.
     */
    private void startWithTransition(Intent intent) {

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.anim_slide_right_in,
                R.anim.anim_slide_out);
    }

	/**
	 * webView must be assigned before initWebView runs, since that method reads its settings. The
	 * card's own load bar is hidden so that only the fragment-level headerBar shows loading and
	 * error states.
	 */
	private void initViews(View view) {
        blankView = view.findViewById(R.id.blank_layout);
        askLayout = (LinearLayout) view.findViewById(R.id.ask_layout);
        noResultView = view.findViewById(R.id.no_results_tip);
        baikeView = view.findViewById(R.id.baike_layout);
        View headerLayout = baikeView.findViewById(R.id.headerLoadbar);
        headerLayout.setVisibility(View.GONE);
        webView = (CustomWebView) view.findViewById(R.id.custom_web_view);
		initWebView();
		// Retry taps on the header bar come back to onRetry.
		headerBar = new LoadingHelper(getActivity(),
				view.findViewById(R.id.headerLoadbar));
		headerBar.setRetryListener(this);
		sendButton = (ImageButton) view
                .findViewById(R.id.new_search_button_header);
        handler.sendEmptyMessage(1);
        tabIndicator = (TabPageIndicator) view.findViewById(R.id.tab_indicator);
        tabIndicator.setOnTabReselectedListener(this);
        tabAdapter = new NavTabAdapter(getActivity());
        tabIndicator.setViewAdapter(tabAdapter);
        tabIndicator.setCurrentItem(0);

        // Row taps go to onItemClick; the refresh listeners wrap this fragment so that refresh
        // events reach it.
        listView = (PullToRefreshListView) view.findViewById(R.id.list);
        listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new ListRefreshListener(this));
		listView.setOnTimeRefreshListener(new ListTimeRefreshListener(this));
	}

	/**
	 * Greys a row once it is read (0xFF8D8D8D for title and description) or restores the dark
	 * title and description colours when clicked is false. Each view is checked, because not every
	 * holder fills both.
	 */
	private void bindItemState(SearchViewHolder holder, boolean clicked,
			int position) {
        if (holder.item != null)
            holder.item.setHasRead(clicked);
        if (holder.titleView != null)
            holder.titleView.setTextColor(clicked ? 0xFF8D8D8D : 0xFF303030);
        if (holder.descView != null)
            holder.descView.setTextColor(clicked ? 0xFF8D8D8D : 0xFF5C5C5C);
		if (adapter instanceof HistoryEventAdapter) {
			if (holder.titleView != null) {
				holder.titleView.setTextColor(clicked ? 0xFF8D8D8D : 0xFF303030);
			}
		}
	}

	/**
	 * Turns a command from page script into a SearchResultItem and opens the reader. currentTab
	 * must be non-null because its title is sent as "currentWidget". It starts with request code 0
	 * so onActivityResult can mark read rows.
	 */
	private void openJsItem(JsCommand item) {
		SearchResultItem searchResultItem = new SearchResultItem();
		searchResultItem.setKeyword(item.getKeyword());
		searchResultItem.setSrpId(item.getSrpId());
		searchResultItem.setUrl(item.getUrl());
		searchResultItem.setTitle(item.getTitle());
		searchResultItem.setDescription(item.getDescription());
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(getActivity(), ReadabilityActivity.class);
		// Bundle needs a Serializable type, so the list is cast by its concrete class; a list of
		// any other class is not put in the bundle at all.
		if (navList instanceof LinkedList<?>) {
			bundle.putSerializable("navs", (LinkedList<NavItem>) navList); // 序列化
		} else if (navList instanceof ArrayList<?>) {
			bundle.putSerializable("navs", (ArrayList<NavItem>) navList); // 序列化
		}
		intent.putExtra("currentWidget",currentTab.getTitle());
		bundle.putSerializable("searchResultItem", searchResultItem); // 序列化
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	/**
	 * Maps a tab category to its list adapter and searchType. A null nav or an unknown category
	 * gives the default adapter with type 5. For example, "视频搜索" gives VideoSearchAdapter and type
	 * 3, which onItemClick sends to WebSrcViewActivity or the reader.
	 */
	private void createTabAdapter(NavItem nav) {
		if (nav == null) {
			adapter = new DefaultSearchAdapter(getActivity());
			searchType = 5;
		} else {
			String name = nav.getCategory();
			if ("新闻搜索".equals(name)) {
				adapter = new CommonNewsAdapter(getActivity());
				searchType = 5;
			} else if ("视频搜索".equals(name)) {
				adapter = new VideoSearchAdapter(getActivity());
				searchType = 3;
			} else if ("百科知识".equals(name)) {
				adapter = new BaikeResultAdapter(getActivity());
				searchType = 3;
			} else if ("论坛搜索".equals(name)) {
				adapter = new ForumSearchAdapter(getActivity());
				adapter.setImageEnabled(SettingsManager.getInstance().isShowPictures());
				searchType = 3;
			} else if ("有问必答".equals(name)) {
				adapter = new QaAdapter(getActivity());
				searchType = 1;
			} else if ("相关人物".equals(name)) {
				adapter = new PersonAdapter(getActivity());
				searchType = 2;
			} else if ("历史事件".equals(name)) {
				adapter = new HistoryEventAdapter(getActivity());
				searchType = 0;
			} else if ("微博搜索".equals(name)) {
				adapter = new WeiboListAdapter(getActivity());
				adapter.setImageEnabled(SettingsManager.getInstance().isShowPictures());
				searchType = 6;
			} else if ("图片导航".equals(name)) {
				adapter = new PictureNavAdapter(getActivity());
				searchType = 8;
			} else if ("博客搜索".equals(name)) {
				adapter = new BlogSearchAdapter(getActivity());
				adapter.setImageEnabled(SettingsManager.getInstance().isShowPictures());
				searchType = 5;
			} else if ("名人名言".equals(name)) {
				adapter = new QuoteListAdapter(getActivity());
				searchType = 0;
			} else if ("精华区".equals(name)) {
				adapter = new DigestAdapter(getActivity());
				adapter.setImageEnabled(SettingsManager.getInstance().isShowPictures());
				searchType = 5;
			} else if ("推荐企业".equals(name)) {
				// Leaves adapter null; searchResultSuccess returns on this category before
				// binding, and the ad adapter fills the list instead.
				adapter = null;
				searchType = 0;
			} else if ("网站订阅".equals(name)) {
				adapter = new SiteSubscribeAdapter(getActivity());
				searchType = 8;
			} else {
				adapter = new DefaultSearchAdapter(getActivity());
				searchType = 5;
			}
		}
	}

    /**
     * Fills the encyclopedia card from the first result item only. The share button is wired even
     * when there are no items. The logo loads the item's first image only when pictures are
     * enabled in settings, and is hidden otherwise.
     */
    private void bindBaikeCard (SearchResult result) {
        ImageView logoView = (ImageView) baikeView.findViewById(R.id.icon);
        TextView refView =  (TextView) baikeView.findViewById(R.id.desc);
        View baikeDetailView = baikeView.findViewById(R.id.baike_detail);

        View shareButton = baikeView.findViewById(R.id.share_button);

        shareButton.setOnClickListener(new BaikeShareClickListener(this, result));
        if (result.getItems().size() != 0) {
            SearchResultItem baikeListItem = result.getItems().get(0);
            if (SettingsManager.getInstance().isShowPictures()) {
                final ImageQuery bitmapUtils = new ImageQuery(getActivity());
                if (baikeListItem.getImages().size() > 0) {
                    // Kept in a field so the card's first image URL outlives this call.
                    firstImageUrl = baikeListItem.getImages().get(0);
                    bitmapUtils.target(logoView).image(firstImageUrl, true, true, 0, 0, null, ImageQuery.FADE_IN);
                }
            } else {
                logoView.setVisibility(View.GONE);
            }
            refView.setText(baikeListItem.getDescription());
            baikeDetailView.setOnClickListener(new BaikeDetailClickListener(this, baikeListItem, result));
        }
    }

    /**
     * A null item (a row without a holder) does nothing.
     */
    private void openSrp (SearchResultItem baikeListItem) {
        if (baikeListItem != null) {
            Intent intent = new Intent(getActivity(), SRPActivity.class);
            intent.putExtra("keyword", baikeListItem.getKeyword());
            intent.putExtra("srpId", baikeListItem.getSrpId());
            startWithTransition(intent);
        }
    }

    /**
     * Shows the send button only for the three categories that can post, and fills a
     * SelfCreateItem with a type code and the current tab's navId. For any other category the
     * button is hidden and the method returns before a click listener is set. currentTab must be
     * non-null.
     */
    private void openSendEditor(String name) {
        Intent intent = new Intent();
        SelfCreateItem selfCreateItem = new SelfCreateItem();
        selfCreateItem.setKeyword(keyword);
        selfCreateItem.setTitle(currentTab.getTitle());
        selfCreateItem.setSrpId(srpId);
        selfCreateItem.setNavId(currentTab.getNavId());
        if ("微博搜索".equals(name)) {
            selfCreateItem.setType(1121L);
            intent.putExtra("selfCreateItem", selfCreateItem);
            intent.setClass(getActivity(), SendWeiboActivity.class);
            sendButton.setVisibility(View.VISIBLE);
        } else if ("论坛搜索".equals(name)) {
            selfCreateItem.setType(12L);
            intent.putExtra("selfCreateItem", selfCreateItem);
            intent.setClass(getActivity(), SendBlogActivity.class);
            sendButton.setVisibility(View.VISIBLE);
        } else if ("博客搜索".equals(name)) {
            selfCreateItem.setType(4L);
            intent.putExtra("selfCreateItem", selfCreateItem);
            intent.setClass(getActivity(), SendBlogActivity.class);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
            return;
        }

        sendButton.bringToFront();
        sendButton.setOnClickListener(new SendClickListener(this, intent));
    }

    private void setTabIndicatorVisible (boolean b) {
        tabIndicator.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the question box only for "有问必答". For that category, an empty item list also shows the
     * no-result tip, while a non-empty one hides it. The imei and anonymous values from the
     * response are captured for the submit listener. If the submit request fails, onRequestFailed
     * makes the submit button clickable again.
     */
    private void updateWendaPanel(SearchResult wendaTab) {
		// 问答
		if ("有问必答".equals(wendaTab.getCategory())) {
			askLayout.setVisibility(View.VISIBLE);
			askLayout.bringToFront();
			final EditText editText = (EditText) askLayout
					.findViewById(R.id.question_edit);
			final Button askBt = (Button) askLayout
					.findViewById(R.id.submit_button);
			if (wendaTab.getItems().size() == 0) {
                noResultView.setVisibility(View.VISIBLE);
                noResultView.bringToFront();
				handler.sendEmptyMessage(1);
			} else {
                noResultView.setVisibility(View.GONE);
				handler.sendEmptyMessage(2);
			}
			final String imei = wendaTab.getImei();
			final String um_anonymous = wendaTab.getAnonymous();
			askBt.setOnClickListener(new AskSubmitClickListener(this, editText,
					imei, um_anonymous, askBt));
		} else {
			askLayout.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the raw source page with the same slide animation.
	 */
	private void openWebSource(String urlString) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), WebSrcViewActivity.class);
		intent.putExtra("source_url", urlString);
		startWithTransition(intent);
	}

	/**
	 * Cache mode is fixed when the view is set up: LOAD_DEFAULT when the network is up, otherwise
	 * cached pages are preferred. The layout algorithm is set twice, and the later SINGLE_COLUMN
	 * call is the one in force.
	 */
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		if (ActionManager.isNetworkAvailable()) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setPluginsEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		NetworkChecker.configure(webView);
		// below Android 4.2 a page reaches every public method of this object, and through it any class
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Page scripts reach this fragment under the name "JavascriptInterface".
			webView.addJavascriptInterface(this, "JavascriptInterface");
		}
		webView.setWebViewClient(new SubFolderWebViewClient(this));
		webView.setWebChromeClient(new SubFolderWebChromeClient(this));

	}

	/**
	 * Shows the blank view when the digest tab has no items.
	 */
	private void updateEmptyView(SearchResult item) {
		// Other categories leave blankView as it was; onTabReselected hides it before each new
		// load.
		if ("精华区".equals(item.getCategory())) {
			if (item.getItems().size() == 0) {
				blankView.setVisibility(View.VISIBLE);
			} else {
				blankView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Loads the current tab's URL. Only for the "web" category does it append anonymous, uid, wifi
	 * (1 or 0) and imei, starting with "?" or "&" depending on whether the URL already has a
	 * query. For example, "a/page" becomes "a/page?anonymous=X&uid=Y&wifi=1&imei=Z". currentTab
	 * and the user are read before the null check on webView.
	 */
	private void reloadWebView() {
		UserInfo user = UserManager.getInstance().getUser();
		if (webView != null) {
			StringBuffer url = new StringBuffer(currentTab.getUrl());
			if ("web".equals(currentTab.getCategory())) {
				if (currentTab.getUrl().contains("?")) {
					url.append("&anonymous=" + user.getAnonymous());
				} else {
					url.append("?anonymous=" + user.getAnonymous());
				}
				url.append("&uid=" + user.getUid())
						.append("&wifi="
								+ (ActionManager.isWifi(MainApplication
										.getAppInstance()) ? "1" : "0"))
						.append("&imei="
								+ DeviceInfo.getImei(MainApplication.getAppInstance()));
			}
			webView.loadUrl(url.toString());
		}
	}

	/**
	 * For the weibo category only, this replaces the response's items with a flat list. That list
	 * holds a header item when the blogger has a non-empty name, one item carrying the whole
	 * hot-topic list, then one item per weibo. A header, two hot topics and three weibos give 5
	 * items. If an exception is thrown, the items built so far are still set.
	 */
	private void buildResultItems(SearchResult result) {
		if ("微博搜索".equals(result.getCategory())) {
			ArrayList<SearchResultItem> items = new ArrayList<SearchResultItem>();
			try {
				BoZhu weiboInfo = result.getWeiboHeader();
				if (weiboInfo != null && weiboInfo.user() != null
						&& !TextUtils.isEmpty(weiboInfo.user().getName())) {
					weiboInfo.setFollowState(result.getFollowState());
					SearchResultItem itemInfo = new SearchResultItem();
					itemInfo.setWeiboHeader(weiboInfo);
					items.add(itemInfo);
				}
				List<HotTopic> hotRecommendWeiboList = result.getHotWeibos();
				if (hotRecommendWeiboList != null
						&& hotRecommendWeiboList.size() > 0) {
					SearchResultItem itemInfo = new SearchResultItem();
					itemInfo.setHotWeibos(hotRecommendWeiboList);
					items.add(itemInfo);
				}
				if (result.getWeibos() != null) {
					for (Weibo wu : result.getWeibos()) {
						SearchResultItem itemInfo = new SearchResultItem();
						itemInfo.setWeibo(wu);
						// Each weibo row carries only its weibo, so header and hot list are
						// cleared explicitly.
						itemInfo.setWeiboHeader((BoZhu) null);
						itemInfo.setHotWeibos((List<HotTopic>) null);
						items.add(itemInfo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			result.setItems(items);
		}
	}

	/**
	 * Hides every tab-related panel and stops pending loads before the flat, tab-less result list
	 * is shown.
	 */
	private void resetSearchState () {
		setTabIndicatorVisible(false);
		headerBar.hideLoading();
		listView.onRefreshComplete();
		sendButton.setVisibility(View.GONE);
		handler.sendEmptyMessage(2);
		baikeView.setVisibility(View.GONE);
		noResultView.setVisibility(View.GONE);
		if (webView != null) {
			webView.stopLoading();
			webView.setVisibility(View.GONE);
		}
		askLayout.setVisibility(View.GONE);
	}

    /**
     * adapter must be non-null. It is called right after createTabAdapter, so imageEnabled wins
     * over any per-adapter setting.
     */
    private void bindAdapterToList() {
        adapter.setImageEnabled(imageEnabled);
        adapter.setLoadingListener(this);
        listView.setAdapter(adapter);
    }

	/**
	 * Opens login only. loginPending makes onResume reload the web view with the logged-in user's
	 * parameters.
	 */
	private void gotoLogin() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		intent.putExtra("Only_Login", true);
		startActivity(intent);
		loginPending = true;
	}

	public void gotoSRP(String ref, final String cloudwordName) {

	}

	/**
	 * Appends a page only when the response title still matches the current tab; otherwise the
	 * page is dropped. Weibo responses are rebuilt into rows first.
	 */
	public void searchResultToLoadMoreSuccess(SearchResult result) {
		NavItem nav = currentTab;
		if (nav.getTitle().toString().equals(result.getTitle())) {
			buildResultItems(result);
			adapter.setHasMore(result.hasMore());
			adapter.appendResults(result.getItems());
		}
	}

	/**
	 * The refresh spinner is stopped in both branches, so a stale response still ends the pull
	 * gesture. The update time is the request time in milliseconds, as a string.
	 */
	public void searchResultToPullDownRefreshSuccess(SearchResult result,
			RequestStatus err) {
		NavItem nav = currentTab;
		if (!nav.getTitle().toString().equals(result.getTitle())) {
			listView.onRefreshComplete();
		} else {
			buildResultItems(result);
			updateEmptyView(result);
			listView.onRefreshComplete();
			adapter.setUpdateTime(err.getTime().getTime() + "");
			adapter.setHasMore(result.hasMore());
			adapter.replaceResults(result.getItems());
		}
	}

    /**
     * With no tabs yet, the whole keyword search runs again. Otherwise only the selected tab
     * reloads, and the company tab uses its own request with searchType 0.
     */
    @Override
    public void onRetry() {
        handler.sendEmptyMessage(1);
        headerBar.showLoading();
		noResultView.setVisibility(View.GONE);
		if (tabAdapter.getCount() == 0) {
			searchLoader.searchKeyword(keyword, srpId, 0);
		} else {
			if ("推荐企业".equals(currentTab.getCategory())) {
				searchType = 0;
				searchLoader.searchRecommendCompanies(keyword, srpId, 0);
			} else {
				searchLoader.searchResult(currentTab.getUrl(), 0);
			}
		}
    }

	/**
	 * Called by the list adapter, which gets this fragment as its loading listener; the next page
	 * is fetched from the current tab's URL starting after id.
	 */
	@Override
	public void refreshData(long id, String type) {
        String url = currentTab.getUrl();
        searchLoader.searchResultLoadMore(url, id);
    }

	/**
	 * A response whose data type is not 3 is shown as one flat list, with no tabs. A type-3
	 * response fills the tabs if they are empty. It is applied only when its title matches the tab
	 * the indicator has selected; the panel is then chosen by that tab's category.
	 */
	public void searchResultSuccess(SearchResult result, RequestStatus err) {
		if (result.getDataType() != 3) {
			resetSearchState();
            createTabAdapter(null);
            bindAdapterToList();
            if (!listView.isShown()) {
                listView.setVisibility(View.VISIBLE);
            }
			tabAdapter.clear();
			// The keyword is copied onto each item so that the later screens opened from
			// onItemClick receive it.
			for (SearchResultItem item : result.getItems()) {
				item.setKeyword(result.getKeyword());
			}
			adapter.setHasMore(result.hasMore());
            adapter.setUpdateTime(err.getTime().getTime() + "");
            listView.onRefreshComplete();
			adapter.replaceResults(result.getItems());
            handler.sendEmptyMessage(2);
			// A made-up tab whose URL carries the URL-encoded keyword, so that refreshData and
			// pull-down refresh query the same search.
			NavItem nav = new NavItem();
			nav.setUrl("http://api2.priritor.mobi/d3api2/webdata/search.result.groovy?keyword="
					+ StringUtils.urlEncode(result.getKeyword()) + "&srpId=");
			nav.setTitle(result.getTitle());
			currentTab = nav;
		} else {
			// Tabs are built only from the first tabbed response; later responses reuse them, and
			// the first tab is selected.
			if (tabAdapter.getCount() == 0) {
				tabAdapter.addNavs(result.getNavs());
                findNewsTabImage();
				navList = result.getNavs();
				tabIndicator.notifyDataSetChanged();
                tabIndicator.setCurrentItem(0);
			}
			NavItem nav = (NavItem) tabAdapter.getItem(tabIndicator.getCurrentItem());
			// Titles that differ mean the user switched tabs while this request was running, so
			// the response is ignored.
			if (nav.getTitle().equals(result.getTitle())) {
				currentTab = nav;
				setTabIndicatorVisible(true);
				if ("百科".equals(nav.getCategory())) {
					bindBaikeCard(result);
                    switchPanel(1, baikeView);
                    sendButton.setVisibility(View.GONE);
                    handler.sendEmptyMessage(1);
				} else if ("图片搜索".equals(nav.getCategory()) || "web".equals(nav.getCategory())
						|| "网页订阅".equals(nav.getCategory())) {
					reloadWebView();
					switchPanel(0, webView);
				} else if ("推荐企业".equals(nav.getCategory())) {
					sendButton.setVisibility(View.GONE);
					searchType = 0;
					searchLoader.searchRecommendCompanies(keyword, srpId, 0);
					return;
				} else {
                    handler.sendEmptyMessage(2);
					switchPanel(2, listView);
					createTabAdapter(nav);
                    bindAdapterToList();
					openSendEditor(result.getCategory());
					updateWendaPanel(result);
					updateEmptyView(result);
					buildResultItems(result);
					adapter.setHasMore(result.hasMore());
					adapter.replaceResults(result.getItems());
				}
                headerBar.hideLoading();
				// adapter may still be null here when the first tab shown is a card or web tab.
				if (adapter != null) {
					adapter.setUpdateTime(err.getTime().getTime() + "");
				}
				listView.onRefreshComplete();
			}
		}
	}

	/**
	 * Sets hasNewsTab when any tab is "新闻搜索" or "百科". For the first such tab that has images, its
	 * first image URL is returned and loaded into a detached ImageView. Scanning continues past
	 * matching tabs that have no images. It returns null when no match has images.
	 */
	public String findNewsTabImage() {
        hasNewsTab = false;
        String imgurl = null;
		if (tabAdapter != null) {
			for (int i = 0; i < tabAdapter.getCount(); i++) {
				NavItem item = (NavItem) tabAdapter.getItem(i);
				final String tabName = item.getCategory();
				if ("新闻搜索".equals(tabName) || "百科".equals(tabName)) {
                    hasNewsTab = true;
                    if (item.getImages() != null && item.getImages().size() > 0) {
						imgurl = item.getImages().get(0);
						if (!TextUtils.isEmpty(imgurl) && getActivity() != null) {
							ImageQuery bitmapLoader = new ImageQuery(
									getActivity());
							bitmapLoader.target(new ImageView(getActivity()))
                                    .image(imgurl, true, true);
                        }
						break;
					}

				}
			}
		}
        // The host activity is told the result only when it implements NewsTabListener.
        if (getActivity() instanceof NewsTabListener) {
            ((NewsTabListener)getActivity()).setHasNewsTab(hasNewsTab);
        }
		return imgurl;
	}

	public String getNetworkType() {
		return null;
	}

	public String getPriritorInfo() {
		return null;
	}

	public void gotoShare() {
	}

    public void openAd2(String url) {
    };

	/**
	 * data holds one flag per result row, and 1 marks that row read. If the lengths differ,
	 * nothing changes. For 3 rows and {0,1,1}, rows 1 and 2 become read and the list redraws.
	 */
	public void markItemsRead(int[] data) {
		List<SearchResultItem> list = adapter.getResults();
		if (list == null || list.size() != data.length) {
			return;
		}
		for (int i = 0; i < data.length; i++) {
			if (data[i] == 1) {
				list.get(i).setHasRead(true);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reader returns result code 6 with a "readPos" array; other results are ignored.
		if (data != null && resultCode == 6) {
			int[] idArray = data.getIntArrayExtra("readPos");
			if (idArray != null) {
				markItemsRead(idArray);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent. The ad list request starts here, so adListSuccess can arrive
		// before or after the first search result.
		View view = inflater.inflate(R.layout.sub_folder_keyword_tab_fragment,
				null);
		initViews(view);
		searchLoader.loadAdList(3);
		return view;
	}

	/**
	 * Chooses the target screen by searchType. The code treats a list position as one more than
	 * the adapter index, so tapping position 3 sends index 2 as "position". Whatever the branch,
	 * the tapped row is greyed when it has a holder.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        Intent intent = new Intent();
        SearchViewHolder holder = (SearchViewHolder) view.getTag();
        SearchResultItem item = null;
        if (holder != null) {
            item = holder.item;
        }
        Activity activity = getActivity();
        switch (searchType) {
            case 2:
                openSrp(item);
                break;
            case 5:
            // The whole result list goes to the reader, after every item is stamped with keyword
            // and srpId so paging there keeps the same search.
            case 4:
                List<SearchResultItem> list = adapter.getResults();
                intent.setClass(activity,
                        ReadabilityActivity.class);
                Bundle bundle = new Bundle();
                if (navList instanceof LinkedList<?>) {
                    bundle.putSerializable("navs",
                            (LinkedList<NavItem>) navList);
                    // 序列化
                } else if (navList instanceof ArrayList<?>) {
                    bundle.putSerializable("navs",
                            (ArrayList<NavItem>) navList);
                    // 序列化
                }
                for (SearchResultItem resultItem : list) {
                    resultItem.setKeyword(keyword);
                    resultItem.setSrpId(srpId);
                }
                intent.putExtra("position", position - 1);
                if (list instanceof LinkedList<?>) {
                    bundle.putSerializable("list",
                            (LinkedList<SearchResultItem>) list);
                    // 序列化
                } else if (list instanceof ArrayList<?>) {
                    bundle.putSerializable("list",
                            (ArrayList<SearchResultItem>) list);
                    // 序列化
                }
                intent.putExtras(bundle);
                intent.putExtra("currentWidget",currentTab.getTitle());
                startActivityForResult(intent, 0);
                activity.overridePendingTransition(
                        R.anim.anim_slide_right_in,
                        R.anim.anim_slide_out);
                break;
            case 1:

                // The question screen opens only for a row with an item; the item's user must be
                // non-null because its name and image are read.
                intent.setClass(activity, QADetailsActivity.class);
                if (item != null) {
                    UserInfo userInfo = item.getUser();
                    intent.putExtra("md5", item.getMd5());
                    intent.putExtra("id", item.getId());
                    intent.putExtra("kid", item.getKid());
                    intent.putExtra("sameaskcount", item.getSameAskCount());
                    intent.putExtra("answercount", item.getAnswerCount());
                    intent.putExtra("description", item.getDescription());
                    intent.putExtra("name", userInfo.getName());
                    intent.putExtra("face", userInfo.getImage());
                    intent.putExtra("date", item.getDate());
                    startActivity(intent);
                    activity.overridePendingTransition(
                            R.anim.anim_slide_right_in,
                            R.anim.anim_slide_out);
                }
                break;
            case 3:

                Intent httpIntent = new Intent(activity,
                        WebSrcViewActivity.class);
                if (item != null) {
                    item.setKeyword(keyword);
                    item.setSrpId(srpId);

                    // Display type 1 opens the reader with tabs and the current tab title; any
                    // other type opens the source view with just the item.
                    if (item.getDisplayType() == 1) {
                        Bundle listBundle = new Bundle();
                        httpIntent.setClass(
                                activity,
                                ReadabilityActivity.class);

                        if (navList instanceof LinkedList<?>) {
                            listBundle
                                    .putSerializable(
                                            "navs",
                                            (LinkedList<NavItem>) navList);
                            // 序列化
                        } else if (navList instanceof ArrayList<?>) {
                            listBundle
                                    .putSerializable(
                                            "navs",
                                            (ArrayList<NavItem>) navList);
                            // 序列化
                        }
                        httpIntent.putExtra("currentWidget",currentTab.getTitle());
                        listBundle.putSerializable(
                                "searchResultItem", item); // 序列化
                        httpIntent.putExtras(listBundle);
                    } else {
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("searchResultItem",
                                item); // 序列化
                        httpIntent.putExtras(bundle1);
                    }
                    startActivity(httpIntent);
                    activity.overridePendingTransition(
                            R.anim.anim_slide_right_in,
                            R.anim.anim_slide_out);
                }
                break;
            case 9:
                if (item != null) {
                    openWebSource(item.getSrcUrl());
                }
                break;
            case 6:

                // Weibo rows are read from the adapter at position - 1, not from the holder.
                SearchResultItem itemData = (SearchResultItem) adapter
                        .getItem(position - 1);
                Bundle bundle1 = new Bundle();
                SearchResultItem weiboTopicItem = new SearchResultItem();
                weiboTopicItem.setKeyword(keyword);
                weiboTopicItem.setSrpId(srpId);
                weiboTopicItem.setUrl(itemData.getWeibo().getUrl());
                String weiboContentStr = itemData.getWeibo().getContent();
                // The title is the first 50 characters at most; a 120-character weibo gives a
                // title of characters 0 to 49, and the full text becomes the description.
                weiboTopicItem.setTitle(weiboContentStr.substring(0,
                        weiboContentStr.length() > 50 ? 50
                                : weiboContentStr.length()));
                weiboTopicItem.setDescription(weiboContentStr);
                weiboTopicItem.setSource(itemData.getWeibo().getSource());
                weiboTopicItem.setPubTime(itemData.getWeibo().getPubTime());

                ArrayList<String> imgurl = new ArrayList<String>();
                if (itemData.getWeibo().getImages() != null) {
                    for (WeiboImage micro : itemData.getWeibo()
                            .getImages()) {
                        imgurl.add(micro.getUrl());
                    }
                }
                weiboTopicItem.setImages(imgurl);
                // Display type 1 opens the reader on the weibo's source URL. Type 0 opens nothing,
                // and any other type opens the source view.
                if (itemData.getWeibo().getDisplayType() == 1) {
                    weiboTopicItem.setUrl(itemData.getWeibo().getSourceUrl());
                    intent.setClass(activity,
                            ReadabilityActivity.class);
                    if (navList instanceof LinkedList<?>) {
                        bundle1.putSerializable("navs",
                                (LinkedList<NavItem>) navList); // 序列化
                    } else if (navList instanceof ArrayList<?>) {
                        bundle1.putSerializable("navs",
                                (ArrayList<NavItem>) navList); // 序列化
                    }
                    intent.putExtra("currentWidget",currentTab.getTitle());
                    bundle1.putSerializable(
                            "searchResultItem", weiboTopicItem); // 序列化
                    intent.putExtras(bundle1);
                    startActivityForResult(intent, 0);
                    activity.overridePendingTransition(
                            R.anim.anim_slide_right_in,
                            R.anim.anim_slide_out);
                } else if (itemData.getWeibo().getDisplayType() != 0) {
                    Intent startintent = new Intent(activity,
                            WebSrcViewActivity.class);
                    bundle1.putSerializable("searchResultItem",
                            weiboTopicItem); // 序列化
                    startintent.putExtras(bundle1);
                    startActivity(startintent);
                    activity.overridePendingTransition(
                            R.anim.anim_slide_right_in,
                            R.anim.anim_slide_out);
                }
                break;
            case 8:
                if (item != null) {
                    // An item without a keyword opens its source page; one with a keyword opens
                    // the keyword's result page.
                    if (StringUtils.isEmpty((Object) item.getKeyword())) {
                        openWebSource(item.getSrcUrl());
                    break;
                    }
                    openSrp(item);
                }
                break;
            default:
                break;
        }
        if (holder != null) {
            bindItemState(holder, true, position);
        }
	}

	/**
	 * Parses a JSON command from page script. A login request takes priority over opening the
	 * reader, and parse or launch errors are printed rather than thrown.
	 */
	public void onJSClick(String js) {
		try {
			Gson gson = new Gson();
			JsCommand item = gson.fromJson(js, JsCommand.class);
			if (item != null) {
				item.getCategory();
				if (item.isGoLogin()) {
					gotoLogin();
				} else if (item.isReadability()) {
					openJsItem(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setImages(String urls) {
		// Splits on single spaces after trimming, so "a b  c" gives ["a", "b", "", "c"]. The list
		// from Arrays.asList has a fixed size.
		images = Arrays.asList(urls.trim().split(" "));
	}

	public void setButtonDisable() {
	}

	@Override
	public void onResume() {
		super.onResume();
		if (loginPending) {
			reloadWebView();
			loginPending = false;
		}
	}

    /**
     * "wendaAsk" failures show a toast and make submit clickable again, and "groupKeywords"
     * failures show the header error. Other failures show the error only for a "searchResult"
     * request, and only when nothing is listed yet and the current tab is not a card or image tab.
     * Message 4 is sent when no tabs exist, otherwise 3.
     */
    @Override
    public void onRequestFailed(String type, RequestStatus err) {
        if ("wendaAsk".equals(type)) {
            ToastHelper.makeText(getActivity(), R.string.question_submit_fail, Toast.LENGTH_SHORT).show();
            askLayout.findViewById(R.id.submit_button).setClickable(true);
        } else if ("groupKeywords".equals(type)) {
            handler.sendEmptyMessage(1);
            headerBar.showError();
			headerBar.getLoadingView().bringToFront();
		} else if (currentTab == null || (!"百科".equals(currentTab.getCategory()) && !"图片搜索".equals(currentTab.getCategory()))) {
            if (adapter == null || (adapter != null && adapter.getResultCount() == 0)) {
                if ("searchResult".equals(type)) {
                    listView.onRefreshComplete();
                    headerBar.showError();
                    headerBar.getLoadingView().bringToFront();
                    if (tabAdapter.getCount() == 0) {
                        handler.sendEmptyMessage(4);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    handler.sendEmptyMessage(1);
                }
            }
        }

    }

    /**
     * The arguments must hold a SysRecommend under "keyword"; a missing one fails here. This runs
     * after onCreateView, so views exist before the first callback.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        SysRecommend rmd = (SysRecommend) bundle.getSerializable("keyword");
        keyword = rmd.getKeyword();
        srpId = rmd.getSrpId();
        imageEnabled = bundle.getBoolean("imgable", true);
        searchLoader.searchKeyword(keyword, srpId, 0);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onTabReselected(int position) {
        // The no-result tip is hidden only when the tapped position differs from the last list
        // tab.
        if (currentTabIndex != position) {
            noResultView.setVisibility(View.GONE);
        }
        (new KeyboardHelper(getActivity())).hideKeyboard();
        // Acts only when position differs from the indicator's current item. The company tab makes
        // its own request; image, web and subscription tabs load the web view with no search
        // request; every other tab clears the list and requests its URL.
        if (position != tabIndicator.getCurrentItem()) {
            currentTab = (NavItem) tabAdapter.getItem(position);
            if (listView != null)
                listView.onRefreshComplete();
            if ("推荐企业".equals(currentTab.getCategory())) {
                searchType = 0;
                searchLoader.searchRecommendCompanies(keyword, srpId, 0);
				blankView.setVisibility(View.GONE);
				headerBar.showLoading();
			} else if ("图片搜索".equals(currentTab.getCategory()) || "web".equals(currentTab.getCategory())
					|| "网页订阅".equals(currentTab.getCategory())) {
				reloadWebView();
				switchPanel(0, webView);
			} else {
                handler.sendEmptyMessage(1);
				blankView.setVisibility(View.GONE);
				if (adapter != null) {
					adapter.clearResults();
					adapter.notifyDataSetChanged();
				}
				headerBar.showLoading();
				searchLoader.searchResult(currentTab.getUrl(), 0);
				this.currentTabIndex = position;
			}
		}
	}

    /**
     * The ad adapter is created once and reused. An empty response gives it an empty list, so old
     * ads are cleared. The ads replace the list only while searchType is 0 and the current tab's
     * title is "推荐企业", and only pull-down refresh is allowed then.
     */
    public void adListSuccess(AdListResponse result) {
        if (adAdapter == null) {
            adAdapter = new AdListAdapter(getActivity());
        }
        if (result.getAds().size() > 0) {
			adAdapter.setData(result.getAds());
		} else {
			adAdapter.setData(new ArrayList<>());
		}
		adAdapter.notifyDataSetChanged();
        if (searchType == 0 && currentTab != null
				&& "推荐企业".equals(currentTab.getTitle())) {
            headerBar.hideLoading();
            switchPanel(2, listView);
			listView.setMode(Mode.PULL_DOWN_TO_REFRESH);
			listView.setAdapter(adAdapter);
			listView.onRefreshComplete();

		}
    }
}
