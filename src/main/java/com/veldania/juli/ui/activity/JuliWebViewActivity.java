/*
 * Opens the URL passed in the intent, sending it as a UTF-8 POST body when a postUrl extra is
 * present and as a plain load otherwise.
 */
package com.veldania.juli.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldania.juli.componet.JuliCustomWebViewClient;

import org.apache.http.util.EncodingUtils;

public class JuliWebViewActivity extends BaseJuliWebViewActivity implements JuliCustomWebViewClient.WebViewCallBackListener {

    public static final String URL_EXTRA = "URL_EXTRA";
    public static final String POST_URL = "postUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(URL_EXTRA);
        String urlParam = getIntent().getStringExtra(POST_URL);
        // Null and empty parameter strings both count as absent, so loading falls back to loadUrl.
        if(!TextUtils.isEmpty(urlParam)){
            mWebview.postUrl(url, EncodingUtils.getBytes(urlParam, "utf-8")) ;
        }else{
            mWebview.loadUrl(url);
        }

    }

    public static void launch(Context context, String url) {
        // Only the URL extra is set here, so screens started this way always use loadUrl.
        Intent tmp = new Intent(context, JuliWebViewActivity.class);
        tmp.putExtra(URL_EXTRA, url);
        context.startActivity(tmp);
    }

}
