/*
 * Hosts the account authorization page from its base class inside this screen's own title bar and
 * frame layout, and reports loading and errors through a progress bar and a LoadingController. The
 * base class drives the flow; its progress and error callbacks below update the two indicators.
 * hasError carries the error state from onShowErrorUI to the next onHideProgress. A retry from the
 * loading view reloads the web page.
 */
package com.veldania.priritor.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.account.openauth.AuthorizeActivityBase;
import com.veldania.priritor.R;
import com.veldania.priritor.ui.LoadingController;

import http.RequestManager;

public class XiaomiLoginActivity extends AuthorizeActivityBase implements
        LoadingController.OnRetryListener{
    /** 保留以前的result code */
    @Deprecated
    public static int legacySuccessCode = RESULT_SUCCESS;
    @Deprecated
    public static int legacyFailCode = RESULT_FAIL;
    @Deprecated
    public static int legacyCancelCode = RESULT_CANCEL;
    
    private ImageButton backButton;
    private TextView titleView;
    private ProgressBar progressBar;
    private FrameLayout container;

    private LoadingController loadingView;
    
    /**
     * Set by onShowErrorUI and cleared by onHideErrorUI; read when progress hides to decide
     * whether the error view should stay.
     */
    private boolean hasError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaomi_login);
        backButton = (ImageButton) findViewById(R.id.goBack);
        titleView = (TextView) findViewById(R.id.activity_bar_title);
        progressBar = (ProgressBar) findViewById(R.id.login_loadProgress);
        container = (FrameLayout) findViewById(R.id.fl_login);
        titleView.setText(R.string.loginActivity_login);
        WebView webView = super.getWebView();
        // The web view comes from the base class and is placed in the frame here, filling it in
        // both directions.
        container.addView(webView,new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadingView = new LoadingController(this, findViewById(R.id.webLoadingView));
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void onShowProgress() {
        if (loadingView != null)
            loadingView.startLoading();
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onUpdateProgress(int progress) {
        if (progressBar != null)
            progressBar.setProgress(progress);
        // Only a value of exactly 100 ends the loading state early; smaller values only move the
        // bar.
        if (100 == progress) {
            loadingView.finishLoading();
        }
    }

    @Override
    protected void onHideProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (loadingView != null) {
            loadingView.finishLoading();
            RequestManager.getInstance();
            // The net error view is shown after loading when the device is offline or an error was
            // reported earlier, even if the page itself finished.
            if(!RequestManager.isNetworkAvailable(this) || hasError){
                loadingView.showNetError();
            }
        }
    }
    
    @Override
    protected void onShowErrorUI() {
        hasError = true;
        if (loadingView != null) {
            loadingView.finishLoading();
            loadingView.showNetError();
        }
    }

    @Override
    protected void onHideErrorUI() {
        hasError = false;
        if (loadingView != null) {
            loadingView.finishLoading();
        }
    }

    /**
     * Leaves through the normal back handling, then plays the same right slide animation that the
     * search screen uses when going back.
     */
    public void onBackPressClick(View v) {
        this.onBackPressed();
        overridePendingTransition(R.anim.right_in,
                R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Retry reloads only when the loading view exists; hasError is reset later through
        // onHideErrorUI, not here.
        if (loadingView != null) {
            refreshWebView();
        }
    }
}
