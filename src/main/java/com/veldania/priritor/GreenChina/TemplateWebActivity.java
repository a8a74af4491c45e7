package com.veldania.priritor.GreenChina;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tuita.sdk.PlatformSdk;
import com.veldania.priritor.GreenChina.module.TemplateWebInfo;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.common.utils.CacheUtil;
import com.veldania.priritor.im.util.LogUtil;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.webview.CustomWebView;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.utils.JSClickHandler;
import com.veldania.priritor.utils.UrlTracker;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.VersionUtils;

import request.BigImageRender;

import config.AppInfo;
import dialog.LongClickDialog;
import template.TemplateFileUtil;
import login.LoginChecker;

import http.HttpProgressListener;
import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;
import http.ServerConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 模板页面动态替换
 */
public class TemplateWebActivity extends RightSwipeActivity implements View.OnClickListener,
        JavascriptInterface.ImagesListener, JavascriptInterface.JSClickListener
{
    /**
     * CacheUtil key for the version of the template last unzipped. The stored value also names the
     * folder that loadTemplate uses in its base URL.
     */
    public static final String YDY_TEMPLATE_VERSION = "ydy_template_version";

    private TextView titleView;
    private TextView publishButton;
    private View backButton;

    private CustomWebView webView;
    private View noDataView;
    private View loadingView;

    private LoadingView refreshHelper;

    private String pageUrl;
    /**
     * Page HTML with its placeholders replaced. It stays empty until the page info response
     * arrives, and renderHtmlContent does nothing while it is empty.
     */
    private String htmlContent = "";
    /**
     * Reread from CacheUtil just before each render, so a version stored by TemplateUpdateHandler
     * is picked up.
     */
    private String localTemplateVersion;
    public static final String PAGE_TYPE = "PAGE_TYPE";
    public static final String PAGE_URL = "PAGE_URL";
    public static final String PAGE_TITLE = "PAGE_TITLE";
    public static final String TAG = "TemplateWebActivity";

    /**
     * Image URLs reported by the page through setImages.
     */
    public List<String> mImageUrls;

    /**
     * 跳转回调Url
     *
     * @param context
     * @param title
     * @param url
     */
    public static void invoke(Context context, String title, String url)
    {
        // Only the URL goes into the intent; onCreate reads it back under PAGE_URL.
        Intent intent = new Intent(context, TemplateWebActivity.class);
        intent.putExtra(PAGE_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_web_activity);
        enableRightSwipe(true);
        pageUrl = getIntent().getStringExtra(PAGE_URL);

        // The views must exist before requestPageInfo runs, because it may show the publish
        // button.
        initViews();
        bindClickListeners();
        requestPageInfo();
        initPlaceholder();
    }

    private void loadLocalTemplateVersion()
    {
        localTemplateVersion = CacheUtil.getInstance().getString(0, YDY_TEMPLATE_VERSION, "");
    }

    private void initViews()
    {
        backButton = findView(R.id.template_goBack);
        publishButton = (TextView) findView(R.id.btn_title_right);
        titleView = (TextView) findView(R.id.tv_template_web_title);
        initTitleBar(findView(R.id.rv_detail_titlebar));
        initTitleText(titleView);
        noDataView = findView(R.id.ll_no_data);
        loadingView = findView(R.id.loading_image);
        webView = (CustomWebView) findView(R.id.webview);
        initWebView();
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images stay blocked until onPageFinished lifts the block, so the page text is
        // laid out first.
        webView.getSettings().setBlockNetworkImage(true);
        webView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                WebView.HitTestResult htr = webView.getHitTestResult();
                // Only image hits open the dialog, which receives the image URL from getExtra.
                // Returning false leaves the long press unconsumed.
                if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
                {
                    // 打开长按图片dialog
                    LongClickDialog window = new LongClickDialog(TemplateWebActivity.this, htr.getExtra());
                    window.open();
                }
                return false;
            }
        });
        webView.getSettings().setUseWideViewPort(false);
        webView.setImagesListener(this);
        webView.setOnJSClickListener(this);
        refreshHelper = new LoadingView(this, null);
        refreshHelper.setLoadingStateListener(new LoadingView.LoadingStateListener()
        {
            @Override
            public void clickRefresh()
            {
                // Without a network, the error view is shown after 500 ms instead of retrying;
                // with a network, the page info request is sent again.
                if (!HttpRequestManager.getInstance().isNetworkAvailable(mContext))
                {
                    webView.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (refreshHelper != null)
                            {
                                refreshHelper.showNetError();
                            }
                        }
                    }, 500);
                }
                else
                {
                    refreshHelper.showLoading();
                    requestPageInfo();
                }
            }
        });
        // Starts in the loading state. onPageFinished hides it, and load or request errors replace
        // it with the network-error view.
        refreshHelper.showLoading();
    }

    private void initWebView()
    {
        webView.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // Any certificate error cancels the load.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                LogUtil.log("callback", "url-------" + url);
                if (webView != null)
                {
                    // Each finished load passes the device font size to the page's changeFontSize
                    // and turns network images back on. It then calls handlerStatusEvent with a
                    // JSON object holding the app name and user token, for example
                    // handlerStatusEvent({"appname":"...","token":"..."}).
                    webView.loadUrl("javascript:changeFontSize(" + DeviceInfo.getFontSize() + ")");
                    webView.getSettings().setBlockNetworkImage(false);

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("appname", PlatformSdk.getAppName(TemplateWebActivity.this));// appName
                    jsonObject.addProperty("token", UserManager.getInstance().getToken());// 用户token

                    webView.loadUrl("javascript:handlerStatusEvent(" + jsonObject + ")");

                    // 隐藏网络错误加载进度
                    refreshHelper.hideLoading();
                }
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url)
            {
                LogUtil.log("callback", "intercept url-----------" + url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url)
            {
                super.onLoadResource(view, url);
            }

            // Returning true keeps the WebView from following any link the page tries to navigate
            // to.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // 直接外链接进行拦截
                return true;

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // Any load error switches the loading view to its network-error state.
                refreshHelper.showNetError();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient()
        {

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID)
            {
                // Page console messages go to logcat under the webview tag, with their line and
                // source.
                Log.e("webview", message + " -- From line " + lineNumber + " of " + sourceID);
            }
        });

    }

    private void bindClickListeners()
    {
        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.template_goBack:
                onBackPressed();
                break;
            case R.id.btn_title_right:
                // Publishing needs a logged-in user; otherwise the login screen opens instead of
                // the publish page.
                if (!LoginChecker.isLoggedIn())
                {
                    LoginChecker.toLogin(TemplateWebActivity.this, true);
                }
                else
                {
                    openPublishPage();
                }
                break;
            default:
                break;
        }
    }

    private void requestPageInfo()
    {
        // The response and error for this id are handled in onHttpResponse and onHttpError.
        BigImageRender.send(201721, this, pageUrl);
        // The publish button appears only when the text after the last '=' in the URL is "2", as
        // in a URL ending with type=2. A URL with no '=' compares the whole URL.
        String[] split = pageUrl.split("=");
        if (split != null && TextUtils.equals(split[split.length - 1], "2"))
        {
            publishButton.setVisibility(View.VISIBLE);
            publishButton.setText("发布");
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Tells the page about the resume through its uiResume function.
        webView.loadUrl("javascript:uiResume()");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // WebView history is saved with the activity state and restored in onRestoreInstanceState.
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (webView != null)
        {
            // 退出webview
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            // Teardown waits for the zoom-controls timeout, then on the UI thread stops loading,
            // destroys the WebView and nulls the field. The null checks in onPageFinished and
            // loadTemplate cover the period after that.
            long delayTime = ViewConfiguration.getZoomControlsTimeout();
            Timer timer = new Timer();
            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    TemplateWebActivity.this.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                if (webView != null)
                                {
                                    webView.stopLoading();
                                    webView.removeAllViews();
                                    webView.destroyDrawingCache();
                                    webView.destroy();
                                    webView = null;
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }, delayTime);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Counterpart of uiResume: tells the page it is being paused.
        webView.loadUrl("javascript:uiPause()");
    }

    @Override
    public void onHttpResponse(HttpRequest _request)
    {
        int id = _request.getId();
        switch (id)
        {
            case 201721:// 获取模板页面信息
                // Gson maps the body onto TemplateWebInfo. The title and HTML are applied before
                // the version check, so renderHtmlContent has content whichever path
                // handleTemplateUpdate takes.
                HttpResponse jsonResponse = (HttpResponse) _request.getResponse();
                JsonObject body = jsonResponse.getBody();
                TemplateWebInfo templateWebInfo = new Gson().fromJson(body, TemplateWebInfo.class);

                applyTemplateInfo(templateWebInfo);
                handleTemplateUpdate(templateWebInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(HttpRequest _request)
    {
        _request.getErrorCode();

        int id = _request.getId();
        switch (id)
        {
            case 201721:
                // A failed page info request shows the network-error view, whose refresh action
                // sends the request again.
                refreshHelper.showNetError();
                break;
            default:
                break;
        }
    }

    /**
     * 应用业务模板信息
     *
     * @param templateWebInfo
     */
    private void applyTemplateInfo(TemplateWebInfo templateWebInfo)
    {
        // Stores the filled HTML without loading it; loading waits for handleTemplateUpdate.
        titleView.setText(templateWebInfo.getTitle());
        htmlContent = fillTemplatePlaceholders(templateWebInfo.getHtml_app());
    }

    /**
     * 替换html模板占位符
     *
     * @param pageContent
     */
    private String fillTemplatePlaceholders(String pageContent)
    {
        // Each ${key} token becomes a path relative to the template folder; for example,
        // ${zhihui_zepto} becomes js/zepto.js. Null or empty input returns an empty string. The
        // keys are distinct and no value contains ${, so the map's iteration order does not change
        // the result.
        String result = "";
        if (!TextUtils.isEmpty(pageContent))
        {
            result = pageContent;
            Map<String, String> blogData = new HashMap<String, String>();
            blogData.put("zhihui_main", "css/main.css");
            blogData.put("zhihui_reset_m", "css/reset_m.css");
            blogData.put("zhihui_zepto", "js/zepto.js");
            blogData.put("zhihui_loadmore", "js/loadmore.js");
            blogData.put("zhihui_native", "js/native.js");

            Set<?> entries = blogData.entrySet();
            for (Iterator<?> iter = entries.iterator(); iter.hasNext(); )
            {
                @SuppressWarnings("unchecked")
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
                String templateName = "${" + entry.getKey() + "}";
                result = result.replace(templateName, entry.getValue());
            }
        }
        return result;
    }

    private void renderHtmlContent()
    {
        if (!TextUtils.isEmpty(htmlContent))
        {
            loadTemplate(htmlContent);
        }
    }

    private void loadTemplate(String result)
    {
        // 加载本地模板
        loadLocalTemplateVersion();
        // With no template version cached, nothing is loaded or written, so the page stays blank
        // until a template has been unzipped.
        if (!TextUtils.isEmpty(localTemplateVersion))
        {
            if (webView != null)
            {
                String baseUrl =
                        "file://" + TemplateFileUtil.getTemplateDir(this) + "/" + localTemplateVersion
                                + "/#" + UrlTracker.getUrlSuffix(TemplateWebActivity.this);
                webView.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "utf-8", null);

            }
            // Writes the HTML to content.html through TemplateFileUtil, even when the WebView has
            // already been destroyed.
            TemplateFileUtil.writeFile(result, "content.html");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed()
    {
        // Back, from the title button or the system, finishes the activity rather than stepping
        // back through WebView history.
        finish();
    }

    private void handleTemplateUpdate(TemplateWebInfo templateWebInfo)
    {
        String newTemplateVersion = templateWebInfo.getVersion();
        String newTemplateUrl = templateWebInfo.getPath();
        String oldTemplateVersion = CacheUtil.getInstance().getString(0, YDY_TEMPLATE_VERSION, "");

        // The cached template counts as current when its parsed number is non-zero and at least
        // the server's. Old 3 with new 3 renders at once, while old 3 with new 4, or an old number
        // of 0, starts a download.
        int newVersionNum = VersionUtils.parseVersion(newTemplateVersion);
        int oldVersionNum = VersionUtils.parseVersion(oldTemplateVersion);
        if (newVersionNum <= oldVersionNum && oldVersionNum != 0)
        {
            // 当前为最新版本，直接渲染页面
            renderHtmlContent();
            return;
        }
        else
        {
            // 当前非最新版本，触发模板zip包下载
            downloadTemplate(newTemplateUrl, newTemplateVersion);
        }
    }

    /**
     * Static so the runnable inside the static TemplateUpdateHandler can build the zip path; each
     * call to downloadTemplate replaces it.
     */
    private static String templateFileName;

    /**
     * 下载模板zip包
     *
     * @param newTemplateUrl
     * @param newTemplateVersion
     */
    private void downloadTemplate(final String newTemplateUrl, final String newTemplateVersion)
    {
        String[] split = newTemplateUrl.split("/");
        // The zip name is the last path segment of the URL, so .../tpl_4.zip gives tpl_4.zip.
        templateFileName = split[split.length - 1];
        final TemplateUpdateHandler handler = new TemplateUpdateHandler(this, newTemplateVersion);
        // 构造下载进度回调函数！
        HttpProgressListener iVolleyLoadResponse = new HttpProgressListener()
        {
            @Override
            public void onHttpProcess(long _totle_length, long _cur_length)
            {
                /**
                 * 根据当前下载字节数，及下载内容的总字节数，来计算下载百分比
                 */
                long percent = (long) (100.00 * _cur_length / _totle_length);

                String s1 = percent + "%";
                if (percent >= 100)
                {
                    // 下载完成，准备更新布局
                    handler.sendEmptyMessageDelayed(0, 3000);
                }
            }
        };
        HttpResponseListener iVolleyResponse = new HttpResponseListener()
        {
            private boolean retried;

            @Override
            public void onHttpStart(HttpRequest _request)
            {

            }

            @Override
            public void onHttpResponse(HttpRequest _request)
            {

            }

            @Override
            public void onHttpError(HttpRequest _request)
            {
                // A failed download renders with whatever template is already cached, then retries
                // the same download once; the retried flag stops a second failure from retrying
                // again.
                renderHtmlContent();
                if (!retried)
                {
                    retried = true;
                    HttpRequestManager.getInstance().download(0, TemplateFileUtil.getTemplateDir(TemplateWebActivity.this),
                            newTemplateUrl, iVolleyLoadResponse, this);
                }

            }
        };
        HttpRequestManager.getInstance().download(0, TemplateFileUtil.getTemplateDir(TemplateWebActivity.this),
                newTemplateUrl, iVolleyLoadResponse, iVolleyResponse);

    }

    static class TemplateUpdateHandler extends Handler
    {
        /**
         * Holds the activity weakly so a pending message does not keep a finished activity in
         * memory; each runnable returns early if the activity has been collected.
         */
        private WeakReference<TemplateWebActivity> activityRef;
        private String templateVersion;

        public TemplateUpdateHandler(TemplateWebActivity activity, String newTemplateVersion)
        {
            super();
            activityRef = new WeakReference<TemplateWebActivity>(activity);
            templateVersion = newTemplateVersion;
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Drops queued duplicate messages and earlier runnables before posting one unzip 500
            // ms later.
            removeCallbacksAndMessages(null);
            postDelayed(new TemplateSaveRunnable(), 500);
        }

        class TemplateSaveRunnable implements Runnable
        {
            @Override
            public void run()
            {
                // Unzips the downloaded file into the template folder before storing the version,
                // so loadTemplate only sees a version whose files are in place. Rendering follows
                // 100 ms later, if the activity still exists.
                TemplateWebActivity activity = activityRef.get();
                if (activity == null)
                {
                    return;
                }
                // 触发模板文件解压
                TemplateFileUtil.unzip(TemplateFileUtil.getTemplateDir(activity) + File.separator
                        + templateFileName, TemplateFileUtil.getTemplateDir(activity));

                // 文件解压完成后，写入最新版本号
                CacheUtil.getInstance().putString(0, YDY_TEMPLATE_VERSION, templateVersion);

                // 重新渲染页面
                postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        TemplateWebActivity current = activityRef.get();
                        if (current != null)
                        {
                            current.renderHtmlContent();
                        }
                    }
                }, 100);
            }
        }
    };

    private void initPlaceholder()
    {
    }

    @Override
    public void setImages(String iags)
    {
        if (iags != null)
        {
            // The page reports its image URLs as one space-separated string. A blank string still
            // yields a list with one empty entry.
            mImageUrls = Arrays.asList(iags.trim().split(" "));
            Log.i("", "imageUrls size: " + mImageUrls.size());
        }
    }

    @Override
    public void onJSClick(JSClick click)
    {
        // Page clicks are handed to JSClickHandler with this activity as context.
        JSClickHandler.handle(TemplateWebActivity.this, click, null);
    }

    private void openPublishPage()
    {
        Intent appIntent = new Intent(TemplateWebActivity.this, WebSrcViewActivity.class);
        // Opens WebSrcViewActivity at the server base URL plus the project submission path, tagged
        // with the platform app name, titled 申请发布, and with sharing turned off through no_share.
        appIntent.putExtra("source_url", ServerConfig.getBaseUrl() + "ProjectCli/projectsub?pfAppName="
                + AppInfo.getPlatformAppName());
        appIntent.putExtra("web_title", "申请发布");
        appIntent.putExtra("no_share", "1");
        startActivity(appIntent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
}
