/*
 * Shows one bottom-tab web page inside a fragment. On create, resume or refresh it picks the
 * current tab's config entry, builds a URL with user, device and location query parameters, and
 * loads that URL into the web view. A WebViewClient keeps three flags (isPageLoaded,
 * isUrlOverridden, needsReload) across page start, page finish and link-override callbacks, and
 * handleUrlOverride reads them to decide whether a link opens through LoginUtils.openUrl or loads
 * in place. Clicks reported by page script arrive in onJSClick, which copies their fields into a
 * reused SearchResultItem and routes payment, mall and other actions. HTTP replies store mine-list
 * ids in preferences or choose which payment channels to start.
 */
package com.veldania.priritor.ydypt.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.tuita.sdk.PlatformSdk;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.circle.activity.PublishActivity;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.NetUtils;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.utils.ZSSecret;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.UrlTracker;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.JSClickHandler;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;
import com.veldania.priritor.ydypt.module.MineBean;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.ydypt.utils.YDYBaseWebChromeClient;

import config.AppInfo;

import dialog.LongClickDialog;

import login.LoginChecker;

import http.HttpRequestManager;
import http.HttpRequest;

import router.ActivityRouter;

import java.util.ArrayList;

/**
 * tab中显示网页的fragment。
 */
public class WebGridFragment extends BaseTabFragment implements JavascriptInterface.OnJSClickListener {

    /**
     * http请求：获取我的列表界面显示数据
     */
    private static final int GET_MINE = 100;
    /**
     * http请求：支付请求
     */
    private static final int ORDER_PAY = 250004;
    /**
     * Set up in initViews and used by refreshTab, the override logic and the mall actions posted
     * from onJSClick.
     */
    private CustomWebView webView;

    private TextView titleView;

    /**
     * Starts as the default grid URL; refreshTab replaces it from tab config, the afb operation
     * URL or the "tabUrl" argument before each load.
     */
    private String tabUrl = UrlConfig.CLOUDING_GRID;
    private String tabName = "";

    /**
     * Query string built by appendUserParams for the last load.
     */
    private String query;
    /**
     * Created once and reused; fillSearchItem overwrites its fields on every script click.
     */
    private SearchResultItem searchItem;
    /**
     * User whose page was last loaded. refreshTab compares against it to skip reloads, and sets it
     * to null when the tab type or URL rules out a load, so the next refresh tries again.
     */
    private User currentUser;
    /**
     * Result code of the last JSClickHandler.handle call; only stored here.
     */
    private int lastResult;

    /**
     * 用于跟踪页面加载中是否介入了其他动作导致页面重载。
     */
    private boolean isPageLoaded = true;
    /**
     * Set when an override arrives while a page is still loading, so it counts as a redirect
     * rather than a tap; cleared in onPageFinished.
     */
    private boolean isUrlOverridden = false;
    /**
     * True from each refreshTab until a page finishes with no redirect; while set,
     * handleUrlOverride loads redirected URLs in place.
     */
    private boolean needsReload = false;

    /**
     * js uploadImage methods
     */
    ValueCallback<Uri> uploadMessage;
    /**
     * File-chooser callbacks: the array form is used on Lollipop and later, the single form before
     * it. Both are handed to the chrome client when it is built.
     */
    ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * When present, it receives the chooser result instead of the fallback code in
     * onActivityResult.
     */
    YDYBaseWebChromeClient webChromeClient;
    /**
     * Read by the ORDER_PAY reply for its redirect URL and to start payment.
     */
    JSClick jsClick;

    /**
     * 创建并返回当前fragment的view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View webgridview = View.inflate(getActivity(), R.layout.layout_fragment_webgrid, null);
        // initViews must run before refreshTab, which uses webView, titleView and loadingView.
        initViews(webgridview);
        refreshTab();

        // In afb builds the mine list is requested with the current token; the reply is handled
        // under GET_MINE in onHttpResponse.
        if (AppInfo.isAfb()) {
            HttpRequestManager request = HttpRequestManager.getInstance();
            request.requestMine(GET_MINE, UserManager.getInstance().getToken(), this);
        }

        return webgridview;
    }

    public void initViews(View webgridview) {

        webView = (CustomWebView) webgridview.findViewById(R.id.wv_grid);

        /**
         * 长按页面图片响应事件
         */
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only an image or an image inside a link opens the dialog, with the image URL
                // taken from the hit result's extra. Returning false leaves the web view's default
                // long-press handling in place.
                WebView.HitTestResult htr = webView.getHitTestResult();
                if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE || htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    LongClickDialog window = new LongClickDialog(getActivity(), htr.getExtra());
                    window.show();
                }
                return false;
            }
        });
        webView.setHorizontalScrollBarEnabled(false);
        titleView = (TextView) webgridview.findViewById(R.id.tv_news_title);
        // Started here and finished by onPageFinished.
        loadingView = new LoadingView(getActivity(), webgridview.findViewById(R.id.ll_data_loading));
        loadingView.startLoading();
        initTitle(titleView);
        // Three title bar variants: afb hides it; huiai recolours it, shows a pledge button and
        // centres a white title; all other builds use the shared title bar setup.
        if (AppInfo.isAfb()) {
            webgridview.findViewById(R.id.ll_news_title).setVisibility(View.GONE);
        } else if (AppInfo.isHuiai()) {
            webgridview.findViewById(R.id.ll_news_title).setBackgroundColor(Color.parseColor("#ff5722"));
            TextView huiai_lejuan = (TextView) webgridview.findViewById(R.id.huiai_lejuan);
            huiai_lejuan.setVisibility(View.VISIBLE);
            // 发起乐捐判断逻辑
            huiai_lejuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pledge page opens only for a logged-in user; otherwise the login screen
                    // is shown.
                    if (LoginChecker.isLogin()) {
                        LoginUtils.startWebActivity(context, "发起乐捐",
                                UrlConfig.getHuiaiHost() + "webHtml/ljAdd",
                                "interactWeb", 1);
                    } else {
                        LoginUtils.gotoLogin(context);
                    }
                }
            });
            ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
            titleView.setTextColor(Color.WHITE);
        } else {
            initTitleBar(webgridview, R.id.ll_news_title);
        }

        /**
         * 当前页面重定向和产生url
         **/
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Any start marks the page as loading, so overrides before the next finish are
                // treated as redirects.
                isPageLoaded = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Normal load: start sets isPageLoaded false, and a finish with no override sets
                // it true and clears needsReload. If a redirect came mid-load, isPageLoaded stays
                // false, only the override flag is cleared, and needsReload is kept until the
                // redirected page finishes.
                if (!isUrlOverridden)
                    isPageLoaded = true;
                if (isPageLoaded && !isUrlOverridden) {
                    needsReload = false;
                } else {
                    isUrlOverridden = false;
                }
                // Runs on every finish, including intermediate redirect pages.
                loadingView.finishLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The redirect flag is set before routing so handleUrlOverride sees it.
                if (!isPageLoaded)
                    isUrlOverridden = true;
                UrlTracker.track(getActivity(), url);

                return handleUrlOverride(view, url);
            }
        });

        //地理位置支持
        WebSettings wsettings = webView.getSettings();
        // Lets pages request the device location through the web view.
        wsettings.setGeolocationEnabled(true);
        webView.setWebChromeClient(webChromeClient = new YDYBaseWebChromeClient(getActivity(), uploadMessage, uploadMessageAboveL) {
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With a chrome client set, the result goes to it entirely.
        if (webChromeClient != null) {
            webChromeClient.onActivityResult(requestCode, resultCode, data);
        } else {
            // In this fallback, request code 1 is the chooser request.
            if (requestCode == 1) {
                if (null == uploadMessage && null == uploadMessageAboveL) {
                    return;
                }
                Uri result = null;
                // A cancelled or empty result delivers null, so the page's chooser can still
                // finish.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    result = data.getData();
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    if (uploadMessageAboveL != null) {
                        if (result != null) {
                            uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                        } else {
                            uploadMessageAboveL.onReceiveValue(null);
                        }
                    }
                    // Cleared after delivery so each callback is answered once.
                    uploadMessageAboveL = null;
                } else {
                    if (uploadMessage != null) {
                        if (result != null) {
                            uploadMessage.onReceiveValue(result);
                        } else {
                            uploadMessage.onReceiveValue(null);
                        }
                    }
                    uploadMessage = null;
                }
            }
        }
    }

    /**
     * 刷新界面
     */
    public void refreshTab() {
        // Set on every refresh, even when no load follows.
        needsReload = true;
        User user = UserManager.getInstance().getUser();
        // afb builds always reload. A publish success forces a reload and the flag is reset.
        // Otherwise a null user, or one that differs from the last loaded user, reloads; the same
        // non-null user skips both the load and the title update.
        if (AppInfo.isAfb() || PublishActivity.ISSENDSUCCESS || user == null || currentUser == null || !currentUser.equals(user)) {
            // 如果登录没有变化则不重新加载
            PublishActivity.ISSENDSUCCESS = false;
            // Only a MainActivity host loads a page; with any other host only the title is set.
            if (getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
                ArrayList<CloudingConfigBean.CloudingTab> data = MainApplication.getInstance().getTabBarConfigList();
                // The current tab index must lie within the config list.
                CloudingConfigBean.CloudingTab tabData = data.get(activity.getCurrentTab());
                tabName = tabData.getTabName();
                // Upper-cased so matching ignores case; "TWEBTAB" matches as a substring, the
                // other types only exactly.
                String tabType = tabData.getTabType().toUpperCase();
                if (!tabType.contains("TWEBTAB") && !tabType.equals("MYH5") && !tabType.equals("INKE")
                        && !tabType.equals("QIYELIEBIAO") && !tabType.equals("STAR")) {
                    currentUser = null;
                    return;
                }

                // afb: the URL carries face_img and afb_sy_c, the latter ZSSecret.encrypt applied
                // to a JSON text of userId and userName. Both values and the image are empty when
                // logged out.
                if (AppInfo.isAfb()) {
                    String userName = "";
                    String userId = "";
                    String picurl = "";
                    if (LoginChecker.isLogin()) {
                        userName = user.userName();
                        userId = user.userId() + "";
                        picurl = user.image();
                    }
                    String json = "{\"userId\":\"" + userId + "\",\"userName\":\"" + userName + "\"}";
                    tabUrl = UrlConfig.afbOperation + "?face_img=" + picurl + "&afb_sy_c=" + ZSSecret.encrypt(json);
                } else {
                    tabUrl = tabData.getTabUrl();
                }

                // A "tabUrl" fragment argument overrides the config or afb URL.
                if (getArguments() != null) {
                    String url = getArguments().getString("tabUrl");
                    if (url != null) {
                        tabUrl = url;
                    }
                }

                // An empty URL loads nothing, and clearing currentUser lets the next refresh
                // retry.
                if (StringUtils.isEmpty(tabUrl)) {
                    currentUser = null;
                    return;
                }

                currentUser = user;

                // True only for userType "1"; it becomes the anonymous parameter as 1 or 0.
                boolean islogin = user != null && user.userType().equals("1");
                StringBuilder sb = new StringBuilder();

                sb = appendUserParams(sb, user, islogin);

                UrlTracker.track(context, tabUrl);

                if (sb != null) {
                    query = sb.toString();
                    webView.loadUrl(tabUrl + query);
                } else {
                    webView.loadUrl(tabUrl);
                }

            }
            // Runs whenever the reload condition held, even when the host is not MainActivity.
            titleView.setText(tabName);
        }
    }

    @Override
    public void refresh() {
        // Base refresh first, then the tab page reload.
        super.refresh();
        refreshTab();
    }

    /**
     * 当前页面重定向和产生url的处理
     *
     * @param webview
     * @param url
     * @return true:先调url查询的结果跳转;false:在当前webview中加载;
     */
    private boolean handleUrlOverride(WebView webview, String url) {
        // The hit result describes the last touched element. The listed types cover link and image
        // taps plus the unknown type.
        WebView.HitTestResult hit = webview.getHitTestResult();
        if (hit != null) {
            switch (hit.getType()) {
                case WebView.HitTestResult.UNKNOWN_TYPE:
                case WebView.HitTestResult.IMAGE_TYPE:
                case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    // Without a redirect: a loaded page opens the URL through openUrl and returns
                    // true so this view skips it, while a page still loading loads it here. With a
                    // redirect: needsReload loads it here; otherwise a loaded page opens it
                    // through openUrl and any other case loads it here.
                    if (!isUrlOverridden) {
                        if (isPageLoaded) {
                            LoginUtils.openUrl(context, url, "");
                            return true;
                        } else {
                            webview.loadUrl(url);
                            return false;
                        }
                    } else {
                        if (needsReload) {
                            webview.loadUrl(url);
                            return false;
                        } else if (isPageLoaded) {
                            LoginUtils.openUrl(context, url, "");
                            return true;
                        } else {
                            webview.loadUrl(url);
                            return false;
                        }
                    }
            }
        }
        // Other hit types, or no hit result, load in this web view.
        webview.loadUrl(url);
        return false;

    }

    /**
     * 拼页面
     *
     * @param user
     * @param islogin
     * @return
     */
    private StringBuilder appendUserParams(StringBuilder sb, User user, boolean islogin) {
        // Null becomes empty, so the separator check below falls to "?userid=".
        if (tabUrl == null) {
            tabUrl = "";
        }
        if (tabUrl != null && tabUrl.contains("?")) {
            if (tabUrl.endsWith("&")) {
                sb.append("userid=");
            } else {
                sb.append("&userid=");
            }
        } else {
            sb.append("?userid=");
        }
        // A null user gives an empty userid. Location values come from preferences and default to
        // empty strings, so every parameter is always present.
        sb.append(user != null ? user.userId() : "")
                .append("&anonymous=").append(islogin ? 1 : 0) //是否匿名
                .append("&wifi=").append(NetUtils.isWifi(MainApplication.getInstance()) ? "1" : "0")
                .append("&imei=").append(DensityUtils.getImei(MainApplication.getInstance()))
                .append("&pfAppName=").append(com.tuita.sdk.PlatformSdk.getAppName(MainApplication.getInstance()))
                .append("&appname=").append(ActivityRouter.appName)
                .append("&api_appname=").append(PlatformSdk.getAppName(MainApplication.getInstance()))
                .append("&v=").append(DeviceInfo.getVersion())
                .append("&type=").append(DeviceInfo.type)
                //地址
                .append("&lat=").append(PreferenceHelper.getInstance().getString("KEY_LAT", ""))
                .append("&long=").append(PreferenceHelper.getInstance().getString("KEY_LNG", ""))
                .append("&province=").append(PreferenceHelper.getInstance().getString("KEY_PROVINCE", ""))
                .append("&city=").append(PreferenceHelper.getInstance().getString("KEY_CITY", ""));

        // Extra parameters, chosen by the shared utility from the URL and user, are appended to
        // the same builder, which is returned.
        StringUtils.appendExtraParams(tabUrl, user, sb);
        return sb;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume calls refreshTab; its user check decides whether the page actually reloads.
        refreshTab();
    }

    @Override
    public void onJSClick(JSClick jsc) {
        try {
            // Filled before branching, so the handler in the last branch sees this click's data.
            fillSearchItem(jsc);
            /**
             * 支付
             */
            if (jsc.isMallPay()) {
                User user = UserManager.getInstance().getUser();
                // Payment starts only for userType "1"; anyone else is sent to login.
                boolean islogin = user != null && user.userType().equals("1");
                if (islogin) {
                    LoginUtils.startPay(context, jsc, true, true);
                } else {
                    LoginUtils.showLogin(getActivity());
                }
            }
            /**
             * 继续支付
             */
            else if (jsc.isContinuePay()) {
                // Posted to the web view so the load runs on its thread, because script interface
                // calls arrive on a background thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        String mallurl = PreferenceHelper.getInstance().getString("YDYPT_MALL", "http://mall.example/orderlists.php");
                        webView.loadUrl(mallurl);
                    }
                });
            }
            /**
             * 返回商城
             */
            else if (jsc.isReturnMall()) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        String mallurl = PreferenceHelper.getInstance().getString("YDYPT_MALL", "http://mall.example/orderlists.php");
                        // The return URL falls back to the stored mall URL, which itself falls
                        // back to the given default.
                        String returnUrl = PreferenceHelper.getInstance().getString("YDYPT_RETURN_MAIL", mallurl);
                        webView.loadUrl(returnUrl);
                    }
                });
            } else {
                lastResult = JSClickHandler.handle(getActivity(), jsc, searchItem);
            }
        } catch (Exception e) {
            // Any exception while handling a click is printed and ignored.
            e.printStackTrace();
        }
    }

    private void fillSearchItem(JSClick jsClick) {
        if (searchItem == null) {
            searchItem = new SearchResultItem();
        }
        searchItem.title_$eq(jsClick.title());
        searchItem.keyword_$eq(jsClick.keyword());
        searchItem.srpId_$eq(jsClick.srpId());
        searchItem.md5_$eq(jsClick.md5());
        searchItem.url_$eq(jsClick.url());
        // The single script image is wrapped in a list, and a copy of that list is stored.
        ArrayList<String> images = new ArrayList<String>();
        images.add(jsClick.image());
        searchItem.image_$eq(new ArrayList<String>(images));
        searchItem.description_$eq(jsClick.description());
        searchItem.callback_$eq(jsClick.getCallback());
    }
    /**
     * 成功
     */
    @Override
    public void onHttpResponse(HttpRequest request) {
        // Base handling runs before this fragment's own handling.
        super.onHttpResponse(request);
        switch (request.getRequestId()) {
            /**
             * 获取我的列表界面显示数据
             */
            case GET_MINE:
                HttpResponse res = (HttpResponse) request.getResponse();
                String json = res.json.toString();
                try {
                    MineBean mineBean = new Gson().fromJson(json, MineBean.class);
                    // Ids for the "reader" and "setting" categories are stored; a later entry of
                    // the same category overwrites an earlier one.
                    ArrayList<MineBean.MineInfo> mineLists = mineBean.getMineInfo();

                    for (MineBean.MineInfo info : mineLists) {
                        String category = info.getCategory();
                        if ("reader".equals(category)) {
                            PreferenceHelper.getInstance().put("READER_ID", info.getId());
                        } else if ("setting".equals(category)) {
                            PreferenceHelper.getInstance().put("SETTING_ID", info.getId());
                        }
                    }
                    // Raw JSON is saved after the ids; a parse failure skips both.
                    PreferenceHelper.getInstance().put("MINE_JSON", json);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                /**
                 * 获取支付方式
                 */
                break;
            case ORDER_PAY:
                HttpResponse paywayResponse = (HttpResponse) request.getResponse();
                JsonObject jsonObjPayWay = paywayResponse.getBody();
                // Code "0" marks a failed reply: its message is shown and nothing further happens.
                String code = jsonObjPayWay.get("code").getAsString();
                if (code.equals("0")) {
                    String msg = jsonObjPayWay.get("msg").getAsString();
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // 记录支付前url
                PreferenceHelper.getInstance().put("YDYPT_MALL", jsClick.redirecturl);
                try {
                    // If either pay flag is true, payment starts with both flags. A missing field
                    // throws and its message is logged and shown.
                    boolean isAli = jsonObjPayWay.get("aliPayInfo").getAsBoolean();
                    boolean isWeixin = jsonObjPayWay.get("wxPayInfo").getAsBoolean();
                    if (isAli || isWeixin) {
                        LoginUtils.startPay(getActivity(), jsClick, isWeixin, isAli);
                    } else {
                        Toast.makeText(getActivity(), "商城暂不支持支付", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("PAY_GET", "异常：" + e.getMessage());
                    Toast.makeText(getActivity(), "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        // Base error handling only; neither request id adds its own action.
        super.onHttpError(request);
        switch (request.getRequestId()) {
            case GET_MINE:
                break;
            case ORDER_PAY:
                break;
        }
    }

}
