package com.veldania.priritor.fragment;

import com.veldania.priritor.ui.OnTabReselectedListener;

/**
 * 再点一次当前的 tab：重新加载资讯内容
 */
public class TabReselectedListener implements OnTabReselectedListener
{
    private final WebViewFragment fragment;
    
    public TabReselectedListener(WebViewFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onTabReselected(int position)
    {
        fragment.loadContent();
    }
}
