/*
 * Hosts a JavaScript-enabled WebView for the square page. onCreate shows a loading state through a
 * LoadingHelper that has no view of its own. Then initViews wires the back and home buttons,
 * applies the WebView settings and loads the page. loadEntPage registers SquareJsBridge under the
 * name ent before calling loadUrl, so scripts on the page can reach it from the first load.
 */
package com.veldania.priritor.ent.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.net.NetworkUtils;
import com.veldania.priritor.ui.LoadingHelper;

public class EntSquareActivity extends BaseFragmentActivity {
    private Button backButton;
    private Button homeButton;
    WebView webView;

    LoadingHelper statusHelper;

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        webView = (WebView) findViewById(R.id.square_container);
        backButton = (Button) findViewById(R.id.back);
        homeButton = (Button) findViewById(R.id.square_home);
        backButton.setOnClickListener(new SquareBackClickListener(this));
        homeButton.setOnClickListener(new SquareReloadClickListener(this));
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setPluginsEnabled(true);
        settings.setSaveFormData(true);
        settings.setLoadsImagesAutomatically(true);
        // The client is set before loadEntPage runs, so it also sees the first page load.
        webView.setWebViewClient(new SquareWebViewClient(this));
        loadEntPage();
    }

    /**
     * Package-visible and final, so other classes in this package can call it to load the page
     * again; each call registers the bridge again under the same name.
     */
    final void loadEntPage() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        String url = NetworkUtils.SQUARE_URL;

        Log.i("entinfo", url);
        webView.addJavascriptInterface(new SquareJsBridge(this), "ent");
        webView.loadUrl(url);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ent_activity_square);

        statusHelper = new LoadingHelper(this, null);
        statusHelper.setLoadingCallback(new SquareLoadingCallback(this));
        statusHelper.showLoading();

        initViews();
    }
}
