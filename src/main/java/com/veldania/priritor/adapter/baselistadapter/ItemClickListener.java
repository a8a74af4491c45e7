/*
 * Callback for a tap on a row, given its view, position and data.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.view.View;

import com.veldania.priritor.module.listmodule.BaseListData;

/**
 * 单个Item点击
 * <p/>
 */
public interface ItemClickListener {
    void onItemClick(View v, int position, BaseListData data);
}
