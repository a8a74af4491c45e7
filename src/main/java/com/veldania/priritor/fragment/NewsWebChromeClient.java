package com.veldania.priritor.fragment;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 资讯正文的 WebView：没有标题的资讯用网页标题
 */
public class NewsWebChromeClient extends WebChromeClient
{
    private final WebViewFragment fragment;
    
    public NewsWebChromeClient(WebViewFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        super.onReceivedTitle(view, title);
        if (fragment.searchResult != null && TextUtils.isEmpty(fragment.searchResult.getTitle()))
        {
            fragment.searchResult.setTitle(title);
        }
    }
}
