package com.veldania.priritor.fragment;

import com.veldania.priritor.ui.LoadingController;

/**
 * 网页内容加载失败后点重试：重新请求这条资讯
 */
public class LoadingRetryListener implements LoadingController.RetryListener
{
    private final WebViewFragment fragment;
    
    public LoadingRetryListener(WebViewFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onRetry()
    {
        fragment.loadContent();
    }
}
