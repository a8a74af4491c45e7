/*
 * Builds a WebView whose constructors configure JavaScript, storage, caching, zoom and the user
 * agent, then attach a WebViewInterface bridge to the page. Each constructor sets context, runs
 * initSettings and then loadMethods2, which fills static Method fields shared by every instance.
 * loadUrl may append parameters to a URL and encrypt it through ActivityUtils before loading, and
 * keeps the loaded form in currentUrl. Scroll and draw overrides record scrollPosition and forward
 * events to optional listeners, and the listener setters pass JavaScript callbacks on to the
 * bridge.
 */
package com.veldania.priritor.ui.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veldania.priritor.ui.WebViewInterface;
import com.veldania.priritor.utils.ActivityUtils;

import http.RequestManager;

import config.AppConfig;
import config.AppVersion;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

public class SrpCustomWebView extends WebView implements Serializable {

    /**
     * Static flag so the reflective lookup in loadMethods2 runs only while it is still false,
     * shared across all instances.
     */
    private static boolean methodsLoaded = false;
    private static Method pauseMethod = null;
    private static Method resumeMethod = null;
    private static Method setFindIsUpMethod = null;
    private static Method notifyFindDialogDismissedMethod = null;
    Context context;
    private ScrollListener scrollListener;
    private DrawListener drawListener;
    /**
     * getProgress returns this field rather than the WebView's own load progress.
     */
    private int progress = 100;
    /**
     * Holds the URL as actually loaded, so after loadUrl it may be the encrypted form rather than
     * the argument.
     */
    public String currentUrl;
    private boolean initialized = false;
    private JavascriptInterface jsInterface;
    public float scrollPosition = 0;

    public SrpCustomWebView(Context context) {
        super(context);
        this.context = context;
        // initSettings reads the context field for directories and the network check, so the field
        // must be assigned first.
        initSettings();

        loadMethods2();
    }

    public SrpCustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSettings();

        SrpCustomWebView.loadMethods2();
    }

    public SrpCustomWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initSettings();

        SrpCustomWebView.loadMethods2();
        this.setScrollY(0);
    }

    private void initSettings() {
        WebSettings settings = this.getSettings();
        // 设置是否支持js
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置是否显示图片
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        String d = "";

        try {
            // The suffix depends on the app flavour; for example, with appName "My App" a
            // non-priritor build appends "-superapp-My+App-priritor4.0", since URLEncoder turns
            // the space into "+".
            d = settings.getUserAgentString() + (AppVersion.isPriritorApp() ? "-priritor5.0" : "-superapp-" + URLEncoder.encode(AppConfig.appName, "utf-8") + "-priritor4.0");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        settings.setUserAgentString(d);
        // 设置是否应该支持使用其屏幕缩放控件和手势缩放
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportMultipleWindows(true);

        // 设置是否显示长按弹出的菜单
        this.setLongClickable(true);

        // 滚动条
        this.setScrollbarFadingEnabled(true);
        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // 开启绘图缓存
        this.setDrawingCacheEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Databases go in the app-private "database" directory obtained from the application
        // context.
        String dir = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);
        // 1024 * 1024 * 100 is 104,857,600 bytes, that is, 100 MB.
        settings.setAppCacheMaxSize(1024 * 1024 * 100);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);

        RequestManager.getInstance();
        // Cache mode is chosen once, at construction; when offline, cached pages are used even if
        // stale, falling back to the network only on a miss.
        if (RequestManager.isNetworkAvailable(context)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        String appCachePath = context.getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCachePath);
        // The page reaches this bridge as "JavascriptInterface"; the listener setters below cast
        // it back to WebViewInterface.
        jsInterface = new WebViewInterface(this, context);
        this.addJavascriptInterface(jsInterface, "JavascriptInterface");
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Recorded on every scroll change so callers can read the vertical offset without querying
        // the view.
        scrollPosition = getScrollY();
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
        if (drawListener != null) {
            // The listener gets (0, 0) after each full draw, as a signal only, with no
            // coordinates.
            drawListener.onDraw(0, 0);
        }
    }

    @Override
    public void loadUrl(final String url) {
        String currentUrl = url;
        // A URL containing this substring is dropped: nothing loads and currentUrl keeps its old
        // value.
        if (currentUrl.contains("javascrpt")) {
            return;
        }
        // Either an "isEncryption=1" parameter or ActivityUtils.isEncryptionUrl selects
        // encryption; "…?isEncryption=1" is encrypted without consulting ActivityUtils.
        boolean isValidUrl = currentUrl.contains("isEncryption=1") ? true : ActivityUtils.isEncryptionUrl(currentUrl) ? true : false;
        if (isValidUrl) {
            // 按需追加参数后再加密url
            if (ActivityUtils.shouldAppendParams(currentUrl)) {
                currentUrl = ActivityUtils.appendParams(currentUrl, getContext());
            }
            // Parameters are appended before encrypting, so they end up inside the encrypted URL.
            currentUrl = ActivityUtils.encryptUrl(currentUrl);
        }
        this.currentUrl = currentUrl;
        super.loadUrl(currentUrl);
    }

    @Override
    public int getProgress() {
        return progress;
    }

    /**
     * The two method pairs are looked up in separate try blocks so a missing setFindIsUp pair does
     * not clear onPause/onResume; a failed pair is set to null, and the flag is set either way, so
     * the lookup is never retried.
     */
    private static void loadMethods2() {
        if (methodsLoaded == false) {
            try {
                pauseMethod = WebView.class.getMethod("onPause");
                resumeMethod = WebView.class.getMethod("onResume");
            } catch (final SecurityException e) {
                new StringBuilder("loadMethods(): ").append(e.getMessage());
                pauseMethod = null;
                resumeMethod = null;
            } catch (final NoSuchMethodException e) {
                new StringBuilder("loadMethods(): ").append(e.getMessage());
                pauseMethod = null;
                resumeMethod = null;
            }

            try {
                setFindIsUpMethod = WebView.class.getMethod("setFindIsUp", boolean.class);
                notifyFindDialogDismissedMethod = WebView.class.getMethod("notifyFindDialogDismissed");

            } catch (final SecurityException e) {
                setFindIsUpMethod = null;
                notifyFindDialogDismissedMethod = null;
            } catch (final NoSuchMethodException e) {
                setFindIsUpMethod = null;
                notifyFindDialogDismissedMethod = null;
            }
            methodsLoaded = true;
        }
    }

    /**
     * The cast holds because every constructor runs initSettings, which assigns a WebViewInterface
     * to jsInterface.
     */
    public final void setJsClickListener(final JavascriptInterface.JsClickListener listener) {
        ((WebViewInterface) jsInterface).setJSClickListener(listener);
    }

    /**
     * Forwards the listener to the bridge, like setJsClickListener.
     */
    public final void setGoSrpListener(final JavascriptInterface.GoSrpListener listener) {
        ((WebViewInterface) jsInterface).setGoSrpListenter(listener);
    }

}
