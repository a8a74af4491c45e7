package com.veldania.priritor.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.priritor.activity.WebSrcViewActivity;

/**
 * 资讯正文的 WebView：记下是否在加载，加载完隐藏加载层，出错显示网络错误；
 * 正文里点的链接在原网页页面打开
 */
public class NewsWebViewClient extends WebViewClient
{
    private final WebViewFragment fragment;
    
    public NewsWebViewClient(WebViewFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        fragment.loading = true;
    }
    
    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        fragment.loading = false;
        if (fragment.loadingView != null)
        {
            fragment.loadingView.goneLoading();
        }
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        fragment.loading = false;
        if (fragment.loadingView != null)
        {
            fragment.loadingView.showNetError();
        }
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Intent intent = new Intent(fragment.getActivity(), WebSrcViewActivity.class);
        intent.putExtra("source_url", url);
        fragment.startActivity(intent);
        return true;
    }
}
