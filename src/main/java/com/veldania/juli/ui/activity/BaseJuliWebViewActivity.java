/*
 * Hosts a JuliCustomWebView from the activity_juli_web_view layout and answers the client's page
 * callbacks, showing the progress bar while a page loads and the web view once it finishes.
 */
package com.veldania.juli.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.veldania.juli.componet.JuliCustomWebView;
import com.veldania.juli.componet.JuliCustomWebViewClient;
import com.veldania.juli.util.MResource;

public class BaseJuliWebViewActivity extends BaseActivity implements JuliCustomWebViewClient.WebViewCallBackListener{

    JuliCustomWebView mWebview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebview = (JuliCustomWebView) findViewById(MResource.getIdentifierByName(context, "id", "juliwebview"));
        // The client gets this activity as its listener, so page events reach the callbacks below.
        mWebview.setWebViewClient(new JuliCustomWebViewClient(this));
    }

    @Override
    protected int getLayoutResource() {
        return MResource.getIdentifierByName(context, "layout", "activity_juli_web_view");
    }

    @Override
    public void onUrlLoading(String url) {

    }

    @Override
    public void onExternalApplicationUrl(String url) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onPageStarted(String url) {
        // Relies on the layout containing progress_bar, because BaseActivity leaves progressBar
        // null otherwise.
        progressBar.setVisibility(View.VISIBLE);
        mWebview.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinished(String url) {
        progressBar.setVisibility(View.GONE);
        mWebview.setVisibility(View.VISIBLE);

    }
}
