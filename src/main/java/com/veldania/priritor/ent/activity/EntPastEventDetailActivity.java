/*
 * Shows the detail page of one past event. onCreate reads the intent extras, sets up a title bar
 * with a fixed title and a back button, shows the loading view, configures a zoomable UTF-8
 * WebView with its own client, and then loads the URL that EntApi builds from the push id. The
 * steps must run in that order, because loadContent uses the WebView that initWebView looks up.
 */
package com.veldania.priritor.ent.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.net.EntApi;
import com.veldania.priritor.ui.LoadingHelper;

import java.text.SimpleDateFormat;

public class EntPastEventDetailActivity extends BaseFragmentActivity {
    private Button actionButton;
    private WebView webView;
    private long pushId;
    private TextView titleView;

    String title, time;
    TextView titleText;
    TextView timeText;
    LoadingHelper statusHelper;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Only the back button gets a listener here; what a click does is up to
     * EntPastBackClickListener.
     */
    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.ent_push_title);
        titleView.setVisibility(View.VISIBLE);

        actionButton = (Button) findViewById(R.id.back);
        actionButton.setOnClickListener(new EntPastBackClickListener(this));
        actionButton.setVisibility(View.VISIBLE);
    }

    private void initWebView() {
        statusHelper = new LoadingHelper(this, findViewById(R.id.loading));
        statusHelper.showLoading();

        titleText = (TextView) findViewById(R.id.pushcard_title);
        timeText = (TextView) findViewById(R.id.pushcard_time);
        webView = (WebView) findViewById(R.id.pushcard_detail_container);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        webView.setWebViewClient(new EntPastWebViewClient(this));
    }

    private void loadContent() {
        String url = EntApi.getPastEventDetailUrl(pushId);
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ent_activity_pastevent_detail);

        title = getIntent().getStringExtra("title");
        time = getIntent().getStringExtra("time");
        // A missing push_id extra gives 0, and that value is still passed on to EntApi.
        pushId = getIntent().getLongExtra("push_id", 0);

        initTitleBar();
        initWebView();
        loadContent();
    }
}
