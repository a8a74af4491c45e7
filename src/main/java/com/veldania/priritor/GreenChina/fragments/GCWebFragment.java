/*
 * Shows a web page in a tab, reloaded through reloadPage from a person list URL plus a query built
 * from the word passed to setWord. Three flags decide where each navigated URL goes: onPageStarted
 * clears pageLoaded, shouldOverrideUrlLoading marks pendingRedirect while a page is unfinished,
 * and onPageFinished settles both. dispatchUrl reads them, with the touch hit type, to load a URL
 * in this WebView or hand it to LoginUtils.openUrl. needRefresh is set on creation, tab selection
 * and resume, and is cleared by a finish with no pending redirect. JavaScript clicks fill one
 * reused SearchResultItem that is then passed to JSClickHandler.
 */
package com.veldania.priritor.GreenChina.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.priritor.R;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.UrlTracker;
import com.veldania.priritor.utils.JSClickHandler;
import com.veldania.priritor.ui.webview.CustomWebView;

import config.AppInfo;
import http.HttpRequest;
import dialog.LongClickDialog;

import java.util.ArrayList;

public class GCWebFragment extends BaseTabFragment implements SearchFragmentListener, JavascriptInterface.JSClickListener {

    private CustomWebView webView;
    private String person;
    private SearchResultItem searchItem;
    private int jsClickResult;
    private boolean pageLoaded = true;
    private boolean pendingRedirect = false;
    private boolean needRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = View.inflate(getActivity(), R.layout.layout_fragment_webgrid, null);
        initWebView(fragmentView);
        // Sets the refresh flag that dispatchUrl checks while a redirect is pending.
        markNeedRefresh();
        return fragmentView;
    }

    public void initWebView(View view) {
        webView = (CustomWebView) view.findViewById(R.id.wv_grid);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only image hits, plain or inside a link, open LongClickDialog, with the hit's
                // extra as its source; returning false leaves the long press unconsumed.
                WebView.HitTestResult htr = webView.getHitTestResult();
                if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    LongClickDialog window = new LongClickDialog(
                            getActivity(), htr.getExtra());
                    window.show();
                }
                return false;
            }
        });
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        loadingView = new LoadingView(getActivity(),
                view.findViewById(R.id.ll_data_loading));
        // The spinner stays up until onPageFinished hides it.
        loadingView.showLoading();
        view.findViewById(R.id.ll_news_title).setVisibility(View.GONE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Any navigation start marks the page as unfinished, which
                // shouldOverrideUrlLoading reads to tell a load-time redirect from a tap.
                pageLoaded = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A finish that follows a redirect recorded during loading leaves pageLoaded false
                // and only clears pendingRedirect, so the redirect target's own finish is the one
                // that marks the page loaded and clears needRefresh.
                if (!pendingRedirect) {
                    pageLoaded = true;
                }
                if (!pageLoaded || pendingRedirect) {
                    pendingRedirect = false;
                } else {
                    needRefresh = false;
                }
                loadingView.hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL that arrives before the current page has finished counts as a redirect;
                // every URL is tracked before it is routed.
                if (!pageLoaded) {
                    pendingRedirect = true;
                }
                UrlTracker.track(getActivity(), url);
                return dispatchUrl(view, url);
            }
        });

        webView.getSettings().setGeolocationEnabled(true);
    }

    public void markNeedRefresh() {
        needRefresh = true;
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        markNeedRefresh();
    }

    /**
     * Returns true when the URL went to LoginUtils.openUrl, so the WebView skips it, and false
     * after loading it here. Trace: a tap on a link after the page finished with no redirect
     * pending opens it through LoginUtils; a redirect during loading (pageLoaded false,
     * pendingRedirect true) loads in place whether or not needRefresh is set.
     */
    private boolean dispatchUrl(WebView view, String url) {
        WebView.HitTestResult hit = view.getHitTestResult();
        // Without hit data the URL is loaded in place.
        if (hit == null) {
            view.loadUrl(url);
            return false;
        }
        switch (hit.getType()) {
            case WebView.HitTestResult.UNKNOWN_TYPE:
            case WebView.HitTestResult.IMAGE_TYPE:
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                if (!pendingRedirect) {
                    if (pageLoaded) {
                        LoginUtils.openUrl(activity, url, "");
                        return true;
                    }
                    view.loadUrl(url);
                    return false;
                }
                // With a redirect pending, a pending refresh forces an in-place load whatever
                // pageLoaded says.
                if (needRefresh) {
                    view.loadUrl(url);
                    return false;
                }
                if (pageLoaded) {
                    LoginUtils.openUrl(activity, url, "");
                    return true;
                } else {
                    view.loadUrl(url);
                    return false;
                }
            // Other hit types, such as text or editable areas, fall through to an in-place load.
            default:
                break;
        }

        view.loadUrl(url);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the fragment marks the content for refresh again, as onTabSelected does.
        markNeedRefresh();
    }

    @Override
    public void onJSClick(JSClick jsc) {
        try {
            fillSearchItem(jsc);
            // The handler's int result is kept in jsClickResult; an exception from filling or
            // handling is printed and not thrown back to the JavaScript bridge caller.
            jsClickResult = JSClickHandler.handle(getActivity(), jsc, searchItem);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 为searchItem填充数据
     *
     * @param jsc
     */
    private void fillSearchItem(JSClick jsc) {
        // One item is created on first use and then overwritten field by field on each click.
        if (searchItem == null)
            searchItem = new SearchResultItem();
        searchItem.title_$eq(jsc.title());
        searchItem.keyword_$eq(jsc.keyword());
        searchItem.srpId_$eq(jsc.srpId());
        searchItem.md5_$eq(jsc.md5());
        searchItem.url_$eq(jsc.url());
        // The single image is wrapped in a one-element list, which is copied into a fresh
        // ArrayList for the item.
        ArrayList<String> t = new ArrayList<String>();
        t.add(jsc.image());
        searchItem.image_$eq(new ArrayList<String>(t));
        searchItem.description_$eq(jsc.description());
        searchItem.callback_$eq(jsc.getCallback());
    }

    @Override
    public void onHttpResponse(HttpRequest r) {
        super.onHttpResponse(r);
        r.getRequestId();
    }

    @Override
    public void onHttpError(HttpRequest r) {
        super.onHttpError(r);
        r.getRequestId();

    }

    @Override
    public void showLoading() {
        if (loadingView != null) {
            loadingView.showLoading();
        }

    }

    @Override
    public void setWord(String word) {
        // Read by buildPersonQuery, so a new word shows on the next reloadPage.
        person = word;

    }

    @Override
    public void setChannelList(String channel_list) {

    }

    @Override
    public void setSortType(String sorttype) {
    }

    @Override
    public void reloadLoading() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    @Override
    public void reloadPage() {
        // 需调用buildPersonQuery()拼接查询参数
        if (webView != null) {
            // Passing false clears only the in-memory cache and keeps the disk cache files.
            webView.clearCache(false);
            webView.loadUrl(UrlConfig.GC_personlist + buildPersonQuery());
        }
    }

    /*
    * 查询参数键值对
    * */
    private String buildPersonQuery() {
        // Only person is URL-encoded; for example person "a b" gives "?person=a%20b&pfAppName=<app
        // name>", with the app name appended as returned.
        StringBuilder query = new StringBuilder();
        query.append("?");
        query.append("person=").append(Uri.encode(person));
        query.append("&");
        query.append("pfAppName=").append(AppInfo.getAppName());
        return query.toString();
    }

}
