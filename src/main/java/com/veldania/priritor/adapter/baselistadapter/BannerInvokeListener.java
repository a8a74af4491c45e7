/*
 * Callback a list manager implements to handle a tapped carousel entry.
 */
package com.veldania.priritor.adapter.baselistadapter;

import com.veldania.priritor.module.listmodule.BaseListData;

/**
 * 轮播广告Item点击
 * <p/>
 */
public interface BannerInvokeListener {
    void invokeBanner(BaseListData data);
}
