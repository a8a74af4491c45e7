/*
 * Shows one news item per tab page inside a WebView and tracks that item's favorite, like, share
 * and subscription state. The host activity passes in a search result, initState derives the
 * content request URL and the share URL from it, and loadContent asks the ActionManager presenter
 * for the HTML body, the tab navigation list and the item counts. The presenter answers through
 * the success callbacks and onRequestFailed, which fill fields such as detail, newsCount and
 * shortUrl and then ask the host to refresh its buttons. The needLoad flag defers loading until a
 * web view exists, and onSaveInstanceState and onActivityCreated carry the fields across
 * recreation.
 */
package com.veldania.priritor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import com.veldania.priritor.ui.indicator.TabPageIndicator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.mm.sdk.platformtools.Log;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.ReadabilityActivity;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.adapter.NavTabAdapter;
import com.veldania.priritor.history.ReadHistory;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.AppConfigManager;
import com.veldania.priritor.utils.NetworkChecker;
import com.veldania.priritor.utils.SettingsManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.module.AdInfo;
import com.veldania.priritor.module.NavItem;
import com.veldania.priritor.module.NavList;
import com.veldania.priritor.module.ItemStats;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.UserInfo;
import com.veldania.priritor.service.download.DownloadConfirmDialog;
import com.veldania.priritor.service.download.DownloadService;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.c.b.RequestStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lint check is suppressed because of the two-argument constructor; a recreated fragment goes
 * through the no-argument one instead, so its state must come back from the saved bundle.
 */
@SuppressLint("ValidFragment")
/**
 * 包含webview的fragment，一个fragment对应一个tab内容，维护自己的状态，动作由FragmentActionListener向Activity
 * 发通知
 */
public class WebViewFragment extends Fragment implements GroupCreateCallback
{
    /**
     * Same object as host, cast to the concrete activity so its navList, currentWidget, fromSource
     * and pager can be read.
     */
    ReadabilityActivity activity;
    /**
     * Filled in newsDetailSuccess only when the activity has no nav list of its own.
     */
    List<NavItem> tabList;
    
    public NavList detail;
    /**
     * Stays null until newsCountSuccess stores it; loadContent treats null as "counts and detail
     * not fetched yet", and the favorite, share and up callbacks write into it.
     */
    public ItemStats newsCount;
    public SearchResultItem searchResult;
    /**
     * Base URL for the content request; font size and picture flag are appended on each request,
     * not stored here.
     */
    public String toBeReadUrl;
    public String shareUrl;
    /**
     * Cached result of the short-URL request; performShare asks again only while it is null.
     */
    public String shortUrl;
    public LoadingHelper loadingView;
    public NavTabAdapter tabAdapter;
    String keyword;
    String srpId;
    String url;
    long pushId;
    public List<String> imageUrls;
    ActionManager presenter;
    /**
     * True while a content load is pending, for example because no web view exists yet or because
     * the page is not current.
     */
    private boolean needLoad;
    CustomWebView webView;
    private TabPageIndicator tabIndicator;
    FragmentActionListener host;
    private boolean isSubscribed;
    private UserInfo user;
    private View rootView;
    /**
     * Once set, newsCountSuccess discards the counts and clears shareUrl.
     */
    public boolean buttonDisabled = false;
    
    /**
     * While true, readNewsDetail is not reissued and network errors are not shown.
     */
    boolean loading;
    boolean needsRefresh;
    /**
     * Page index restored from the saved bundle; onAttach compares it with the activity's current
     * page.
     */
    private int position;
    
    /**
     * Per-item subscription state: subscribeId above zero means subscribed, and ready is false
     * while a check or delete request is in flight.
     */
    private SrpState subscribeState;
    
    private AppConfigManager preferences = AppConfigManager.getInstance();
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Sets host and activity here, so onAttach later finds host non-null and skips its own setup;
     * searchResult must be non-null because initState reads it at once.
     */
    public WebViewFragment(SearchResultItem searchResult, Activity activity)
    {
        this.searchResult = searchResult;
        this.host = (FragmentActionListener) activity;
        this.activity = (ReadabilityActivity) activity;
        initState();
    }
    
    /**
     * Used when the system recreates the fragment; the fields stay empty until onActivityCreated
     * restores them, so a load is marked pending.
     */
    public WebViewFragment()
    {
        needLoad = true;
    }
    
    /**
     * Returns the index of the first tab whose name equals currentWidget, and 0 when currentWidget
     * is empty or nothing matches; with names [news, photo], "photo" gives 1 and "video" gives 0.
     */
    private int findTabIndex(List<NavItem> list, String currentWidget)
    {
        int tabSelectedIndex = 0;
        if (!TextUtils.isEmpty(currentWidget))
        {
            for (int i = 0; i < list.size(); i++)
            {
                if (currentWidget.equals(list.get(i).getName()))
                {
                    return i;
                }
            }
        }
        return tabSelectedIndex;
    }
    
    /**
     * 取得网页内容详情的接口地址
     */
    private String buildApiUrl(String url)
    {
        try
        {
            if (!StringUtils.isEmpty((Object) url))
            {
                // Appends keyword, srpId and url, each URL-encoded as UTF-8, to the content
                // endpoint; a keyword "a b" is sent as "a+b".
                String widgetApiFull = UrlConfig.urlContent + "&keyword=" + (keyword == null ? null : URLEncoder.encode(keyword, "utf-8"))
                        + "&srpId=" + (srpId == null ? null : URLEncoder.encode(srpId, "utf-8")) + "&url="
                        + URLEncoder.encode(url, "utf-8");
                return widgetApiFull;
            }
        }
        catch (UnsupportedEncodingException e)
        {
        }
        // An empty url, or an encoding failure, returns the input unchanged; UTF-8 is a charset
        // every Java platform must support.
        return url;
    }
    
    /**
     * Download ads on a non-Wi-Fi network go through a confirmation dialog; on Wi-Fi the download
     * service starts at once; any other ad opens its URL in WebSrcViewActivity.
     */
    private void openAd(final AdInfo ad)
    {
        final Intent intent = new Intent();
        if (ad.isDownload())
        {
            if (!ActionManager.isWifi(MainApplication.getInstance()))
            {
                // The dialog's listener is handed the same intent and ad it needs to start the
                // download.
                DownloadConfirmDialog mDialog = new DownloadConfirmDialog(getActivity(), new AdDownloadConfirmListener(this, intent, ad));
                mDialog.show();
            }
            else
            {
                // Uses the application context, so starting the service does not depend on this
                // fragment's activity.
                intent.setClass(MainApplication.getInstance(), DownloadService.class);
                intent.putExtra("url", ad.getUrl());
                intent.putExtra("event", ad.getEvent());
                MainApplication.getInstance().startService(intent);
            }
        }
        else
        {
            intent.setClass(getActivity(), WebSrcViewActivity.class);
            intent.putExtra("source_url", ad.getUrl());
            startActivity(intent);
        }
    }
    
    private String buildApiUrlWithoutClient(String url)
    {
        try
        {
            if (!StringUtils.isEmpty((Object) url))
            {
                // Strips the client parameter from the endpoint; only url is encoded here, keyword
                // and srpId are appended as they are.
                String apiUrlWithoutClient = UrlConfig.urlContent.replace("client=priritor", "") + "keyword=" + keyword + "&srpId="
                        + srpId + "&url=" + URLEncoder.encode(url, "utf-8");
                return apiUrlWithoutClient;
            }
        }
        catch (UnsupportedEncodingException e)
        {
        }
        return url;
    }
    
    private void initLoadingView(View v) // 网页界面的加载显示弹出层
    {
        loadingView = new LoadingHelper(activity,
                v.findViewById(R.id.readability_loading));
        // Retry on the loading overlay is routed back to this fragment through the listener.
        loadingView.setOnRetryListener(new LoadingRetryListener(this));
    }
    
    /**
     * 给ugc.groovy地址加上client=souyue参数
     * @param originalUrl
     * @return
     */
    private String addClientParam(String originalUrl)
    {
        // "x/ugc.groovy?id=5" becomes "x/ugc.groovy?client=priritor&id=5"; URLs without
        // "ugc.groovy?" come back unchanged, as do null and empty input.
        if (originalUrl != null && originalUrl.length() > 0)
        {
            return originalUrl.replace("ugc.groovy?", "ugc.groovy?client=priritor&");
        }
        else
        {
            return originalUrl;
        }
    }
    
    final boolean isUgcUrl(String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            // The match ignores case, so "UGC.Groovy" also counts.
            return url.toLowerCase().contains("ugc.groovy");
        }
        return false;
    }
    
    private void initState()
    {
        // Runs from the constructor and again after restore, so presenter and subscription state
        // are recreated each time.
        presenter = new ActionManager(this);
        subscribeState = new SrpState(this);// 订阅加收藏状态
        url = searchResult.getUrl();
        keyword = searchResult.getKeyword();
        srpId = searchResult.getSrpId();
        
        // newsDetailSuccess later sets the type to 3 once an srpId arrives from the server.
        subscribeState.newsType = TextUtils.isEmpty(srpId) ? 2 : 3;// 根据srpId是否存在判断类型
        
        pushId = searchResult.getPushId();
        user = UserManager.getInstance().getUser();
        if (!TextUtils.isEmpty(url))
        {
            // UGC pages are loaded directly with the client parameter and shared as they are;
            // other URLs go through the content API.
            if (isUgcUrl(url))
            {
                toBeReadUrl = addClientParam(url);
                shareUrl = url;
            }
            else
            {
                toBeReadUrl = buildApiUrl(url);
                shareUrl = buildApiUrlWithoutClient(url);
            }
        }
        
        // A preset SRP counts as subscribed, which lets checkSubscribe skip the network check.
        isSubscribed = StringUtils.isPresetSrp(keyword, srpId);
    }
    
    private void initTabs()
    { // 网页界面的2组上下条公用的tab显示栏 (初始化数据-生成tab视图-添加初始数据-添加监听-注册视图)
        // rootView must already be inflated, so this only runs from onCreateView.
        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.tabIndicator);
        tabAdapter = new NavTabAdapter(activity); // 初始化界面适配
        tabIndicator.setViewAdapter(tabAdapter); // tab填充适配器
        tabIndicator.setOnTabReselectedListener(new TabReselectedListener(this));
        // Without a nav list the tabs stay empty until showTabs is called with one.
        if (activity.navList != null)
        {
            showTabs(activity.navList); // 界面显示
        }
    }
    
    public String getUserId()
    {
        // Assumes UserManager always has a current user object.
        return UserManager.getInstance().getUser().getUserId();
    }
    
    protected void initWebView(View v)
    {
        webView = (CustomWebView) v.findViewById(R.id.readability_webview);// 添加webview
        
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Offline, cached pages are used before the network is tried.
        if (ActionManager.isNetworkAvailable())
        {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        else
        {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setPluginsEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // This second layout call replaces the NARROW_COLUMNS set above, so SINGLE_COLUMN is the
        // one in effect.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        NetworkChecker.check(webView);
        
        // below Android 4.2 a page reaches every public method of this object, and through it any class
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The fragment itself is registered under the name JavascriptInterface.
            webView.addJavascriptInterface(this, "JavascriptInterface");
        }
        
        webView.setWebViewClient(new NewsWebViewClient(this));
        webView.setWebChromeClient(new NewsWebChromeClient(this));
    }
    
    @Override
    public void onRequestFailed(String eventType, RequestStatus error)
    {
        // A failed detail request shows the network error on the overlay, but only when no content
        // load is marked as running.
        if (("newsDetail").equals(eventType))
        {
            if (loadingView != null && !loading)
            {
                loadingView.showNetError();
            }
        }
        else if (("").endsWith(eventType))
        {
            if (loadingView != null && !loading)
            {
                loadingView.showNetError();
            }
        }
    }
    
    // tab的制造--数据提供
    public void showTabs(List<NavItem> listNavs) // 网页界面的2组上下条公用tab显示,tab根据数据添加 (数据-适配器-tab视图)
    {
        // The selected index is computed from the activity's current widget before the adapter is
        // refilled.
        int tabIndex = findTabIndex(listNavs, activity.currentWidget);
        tabAdapter.clear();
        tabAdapter.addNavs(listNavs);// 添加数据
        tabIndicator.setCurrentItem(tabIndex);
        
        // Items opened from favorites, comments or a push clear the selection with -1, overriding
        // the index set above.
        if (("favorite").equals(activity.fromSource) || "mycomments".equals(activity.fromSource) || "push".equals(activity.fromSource))
        {
            tabIndicator.setCurrentItem(-1);
        }
        tabIndicator.notifyDataSetChanged();// 通知UI改变--通知数据改变
        // The indicator is only ever made visible here, never hidden, so an empty list leaves it
        // as it was.
        if (listNavs.size() > 0)
            tabIndicator.setVisibility(View.VISIBLE);
    }
    
    /**
     * 翻到这一页时：还没加载的先加载正文，再按这条资讯的状态刷新底部按钮
     */
    public void refreshButtons()
    {
        // Pages that were not current when their data arrived load their body here, once they are
        // scrolled to.
        if (needLoad)
            loadContent();
        host.refreshState();
    }
    
    /**
     * 翻到这一页时先取好分享用的短地址
     */
    public void performShare()
    {
        // Requests the short URL only once per item; shortURLSuccess fills the cache.
        if (shortUrl == null && !TextUtils.isEmpty(shareUrl))
        {
            presenter.requestShortUrl(shareUrl);
        }
    }
    
    /**
     * 图片设置改了：按新设置重新取正文
     */
    public void loadImages()
    {
        // The request carries the hasPic flag, so a full reload applies the new picture setting.
        loadContent();
    }
    
    public void setNeedLoad(boolean needLoad)
    {
        this.needLoad = needLoad;
    }
    
    public SrpState getSubscribeState()
    {
        return subscribeState;
    }
    
    public void checkSubscribe() // 根据条件判断是否订阅关注
    {
        if (isSubscribed)
        {
            // Preset subscriptions get a placeholder ID of 1 without a request, and ready is left
            // unchanged.
            subscribeState.subscribeId = 1l;
        }
        else
        {
            // Cleared so toggleSubscribe cannot delete until subscribeCheckSuccess answers.
            subscribeState.ready = false;
            presenter.subscribeCheck(getUserId(), keyword, srpId);
        }
    }
    
    public void toggleSubscribe()
    {
        Log.e("", "subscribeState : " + subscribeState);
        // Deletes only a confirmed subscription with no request pending; otherwise it re-runs the
        // check.
        if (subscribeState != null && subscribeState.subscribeId > 0 && subscribeState.ready)
        {
            subscribeState.ready = false;
            presenter.subscribeDelete(getUserId(), Long.valueOf(subscribeState.subscribeId)); // 取消关注
        }
        else
        {
            checkSubscribe();
        }
    }
    
    public void loadContent()// 加载资讯的内容
    {
        // No view yet: the load waits for onActivityCreated or refreshButtons to call this again.
        if (webView == null)
        {
            needLoad = true;
        }
        else
        {
            // 请求此条资讯的数据
            if (!TextUtils.isEmpty(toBeReadUrl) && !loading)
            {
                needLoad = false;
                // The URL becomes toBeReadUrl + "&fontSize=" + size + "&hasPic=1" (or 0 when
                // pictures are off), and the UGC flag picks the request type.
                presenter.readNewsDetail(new StringBuilder().append(toBeReadUrl).append("&fontSize=").append(SettingsManager.getInstance().getFontSize()).append("&hasPic=")
                        .append(SettingsManager.getInstance().isShowPictures() ? "1" : "0").toString(), isUgcUrl(toBeReadUrl));
            }
            host.refreshState();
            if (newsCount == null)
            {
                if (TextUtils.isEmpty(url))
                {
                    // Push items have no URL, so the detail is looked up by pushId instead.
                    presenter.pushNewsDetail(keyword, srpId, Long.valueOf(pushId));
                }
                else
                {
                    if (activity.navList == null)
                    {
                        // The detail response supplies the tab list, and newsDetailSuccess then
                        // requests the counts.
                        presenter.newsDetail(url, keyword, srpId); // 取得navtab的数据
                    }
                    else
                    {
                        needLoad = false;
                        // The activity already has its tabs, so only the counts are fetched and
                        // the URL is recorded in the read history.
                        presenter.newsCount(getUserId(), url);
                        ReadHistory.getInstance().add(url);
                    }
                }
            }
        }
    }
    
    public void favoriteAddSuccess(Long id)
    {
        ToastHelper.makeText(activity, R.string.favorite_success, 0).show();
        // Relies on newsCount having been set by newsCountSuccess before a favorite can be added.
        newsCount.setHasFavorited(true);
        newsCount.setNewsId(id.longValue());
        host.onFavoriteChanged();
    }
    
    public void favoriteDeleteSuccess(RequestStatus data)
    {
        ToastHelper.makeText(activity, R.string.cancel_favorite_success, 0).show();
        newsCount.setHasFavorited(false);
        host.onFavoriteChanged();
    }
    
    public String getNetworkType()
    {
        return DeviceInfo.getNetworkType().toLowerCase();
    }
    
    public String getPriritorInfo()
    {
        // The JSON text is built by concatenation, for example {"imei":"123"}.
        return "{\"imei\":\"" + DeviceInfo.getImei() + "\"}";
    }
    
    public void gotoSRP(String keyword, String srpId)
    {
        
        Log.i("javascript", "keyword = " + keyword + "srpId = " + srpId);
        // Both values are required; otherwise the call does nothing.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(srpId))
        {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, SRPActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("srpId", srpId);
        startActivity(intent);
        // Must run after startActivity for the zoom animation to apply to this transition.
        activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }
    
    public void gotoShare()
    {
        
    }
    
    public void newsCountSuccess(ItemStats newsCount)
    {
        // A disabled page keeps no counts, and the cleared shareUrl makes performShare skip the
        // short-URL request.
        if (buttonDisabled)
        {
            shareUrl = null;
        }
        else
        {
            this.newsCount = newsCount;
        }
        host.refreshState();
    }
    
    public void newsDetailSuccess(NavList detail)
    {
        this.detail = detail;
        if (activity.navList == null) // navItem's data
        {
            tabList = detail.getNavList();
        }
        // Reached for push items, whose URLs are only known from the detail response.
        if (TextUtils.isEmpty(toBeReadUrl))
        {
            srpId = detail.getSrpId();
            if (isUgcUrl(detail.getUrl()))
            {
                toBeReadUrl = addClientParam(detail.getUrl());
                searchResult.setUrl(detail.getUrl());
                shareUrl = detail.getUrl();
            }
            else
            {
                toBeReadUrl = buildApiUrl(detail.getUrl());
                searchResult.setUrl(detail.getUrl());
                shareUrl = detail.getUrl();
            }
            subscribeState.newsType = 3;
            // An existing original URL gives the client-free API URL; otherwise the client
            // parameter is stripped from the request URL.
            if (!TextUtils.isEmpty(url))
            {
                shareUrl = buildApiUrlWithoutClient(url);
            }
            else
                shareUrl = toBeReadUrl.replace("client=priritor&", "");
            
            // Only the visible page loads its body right away; other pages keep needLoad and load
            // in refreshButtons.
            if (activity.getCurrentFragment() == this)
            {
                // 加载news的content
                if (needLoad && !TextUtils.isEmpty(toBeReadUrl) && !loading)
                {
                    needLoad = false;
                    presenter.readNewsDetail(new StringBuilder().append(toBeReadUrl).append("&fontSize=").append(SettingsManager.getInstance().getFontSize()).append("&hasPic=")
                            .append(SettingsManager.getInstance().isShowPictures() ? "1" : "0").toString(), isUgcUrl(toBeReadUrl));
                }
            }
        }
        // now we can load count and user state
        presenter.newsCount(getUserId(), searchResult.getUrl());
        // The server's srpId and non-empty title overwrite those of the search result.
        searchResult.setSrpId(detail.getSrpId());
        if (!StringUtils.isEmpty((Object) detail.getTitle()))
        {
            searchResult.setTitle(detail.getTitle());
        }
        host.refreshState();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null)
        {
            searchResult = (SearchResultItem) savedInstanceState.getSerializable("searchResultItem");
            
            detail = (NavList) savedInstanceState.getSerializable("detail");
            newsCount = (ItemStats) savedInstanceState.getSerializable("newsCount");
            toBeReadUrl = savedInstanceState.getString("toBeReadUrl");
            shareUrl = savedInstanceState.getString("shareUrl");
            keyword = savedInstanceState.getString("keyword");
            srpId = savedInstanceState.getString("srpId");
            pushId = savedInstanceState.getLong("pushId");
            
            user = (UserInfo) savedInstanceState.getSerializable("user");
            
            position = savedInstanceState.getInt("pos");
            // Re-derives url, keyword, srpId and the URLs from the restored searchResult,
            // overwriting the separately restored values whenever that result has a URL.
            initState();
        }
        // Covers both the restored path and a load requested before the view existed.
        if (needLoad)
            loadContent();
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        // A null host means the no-argument constructor was used, so the activity is bound here.
        if (host == null)
        {
            host = (FragmentActionListener) activity;
            this.activity = (ReadabilityActivity) activity;
            
            // Only the page at the activity's current position is marked to load.
            if (this.activity.getCurrentPage() == position)
                needLoad = true;
        }
        super.onAttach(activity);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so the container passed in is not used for layout parameters.
        rootView = View.inflate(activity, R.layout.readability_news, null);
        // The web view comes first because loadContent checks it; initTabs needs rootView, which
        // is set on the line above.
        initWebView(rootView);
        initLoadingView(rootView);
        initTabs();
        return rootView;
    }
    
    @Override
    public void onDestroyView()
    {
        // Stops the page load and marks the body to load again when the view is recreated.
        if (webView != null)
        {
            webView.stopLoading();
            loading = false;
        }
        needLoad = true;
        super.onDestroyView();
    }
    
    public void onJSClick(String params)
    {
        
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            outState.putSerializable("searchResultItem", searchResult);
            outState.putSerializable("detail", detail);
            outState.putSerializable("newsCount", newsCount);
            outState.putString("toBeReadUrl", toBeReadUrl);
            outState.putString("shareUrl", shareUrl);
            outState.putString("keyword", keyword);
            outState.putString("srpId", srpId);
            outState.putLong("pushId", pushId);
            outState.putSerializable("user", user);
            // Stores the pager's current item, which onAttach later compares with getCurrentPage.
            outState.putInt("pos", activity.viewPager.getCurrentItem()); // 获取当前页数pos
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }
    
    /**
     * 直接被WebView调用，params是json格式数据
     */
    public void openAd2(String params)
    {
        try
        {
            Gson gson = new Gson();
            // Malformed JSON is ignored by the catch below, and ads without a URL are dropped.
            AdInfo ad = gson.fromJson(params, AdInfo.class);
            if (ad != null)
            {
                if (!StringUtils.isEmpty((Object) ad.getUrl()))
                {
                    openAd(ad);
                }
            }
        }
        catch (JsonParseException e)
        {
        }
    }
    
    public void readNewsDetailSuccess(String contentStr)
    {
        if (searchResult != null && StringUtils.isEmpty((Object) searchResult.getTitle()))
        {
            // The match is greedy and does not span lines, so "<title>Hello</title>" gives "Hello"
            // only when the tag sits on one line.
            Pattern p = Pattern.compile("<title>(.+)</title>");
            Matcher m2 = p.matcher(contentStr);
            if (m2.find())
            {
                if (!StringUtils.isEmpty((Object) m2.group(1)))
                {
                    searchResult.setTitle(m2.group(1));
                }
            }
        }
        
        if (webView != null)
        {
            // HOST is the base URL, so relative links and images in the returned HTML resolve
            // against it.
            webView.loadDataWithBaseURL(UrlConfig.HOST, contentStr, "text/html", "utf-8", null);
            if (loadingView != null)
            {
                loadingView.goneLoading();
            }
        }
        // The subscription check starts only after the body has arrived.
        checkSubscribe();
    }
    
    public void setButtonDisable()
    {
        buttonDisabled = true;
        if (host != null)
        {
            // The host is told so its buttons match the disabled state.
            host.disableButtons();
        }
    }
    
    /**
     * 动态生成网页添加图片点击事件之前没有加载所有图片,直接被webview调用
     */
    public void setImages(String urls)
    {
        if (urls != null)
        {
            // "a.jpg b.jpg " is trimmed and split on single spaces into [a.jpg, b.jpg]; the
            // resulting list has a fixed size.
            imageUrls = Arrays.asList(urls.trim().split(" "));
            Log.i("", "imageUrls size: " + imageUrls.size());
        }
    }
    
    public void shareSuccess(Long id)
    {
        ToastHelper.makeText(activity, R.string.share_success, 0).show();
        // Stores the server's news ID on the counts; newsCount must already be set.
        newsCount.setNewsId(id.longValue());
    }
    
    public void shortURLSuccess(String data)
    {
        shortUrl = data;
    }
    
    public void subscribeCheckSuccess(Long subScribed)
    {
        subscribeState.ready = true;
        // A value above zero is read as subscribed by toggleSubscribe.
        subscribeState.subscribeId = subScribed.longValue();
        activity.updateSrpButton();
    }
    
    public void subscribeDeleteSuccess(Long subScribed)
    {
        subscribeState.ready = true;
        subscribeState.subscribeId = 0;
        activity.updateSrpButton();
        // Broadcasts "changeText" with 0 and sets the "update" preference to true.
        Intent intent = new Intent("changeText");
        intent.putExtra("changeText", 0);
        activity.sendBroadcast( intent );
        ToastHelper.makeText(activity, R.string.cancel_subscribe_srp, 0).show();
        preferences.putBoolean("update", true);
    }
    
    public void upSuccess(Long twiceUp)
    {
        newsCount.setHasUp(true);
        // Stores the returned value as the news ID and lets the host refresh its like button.
        newsCount.setNewsId(twiceUp.longValue());
        host.onUpChanged();
    }
}
