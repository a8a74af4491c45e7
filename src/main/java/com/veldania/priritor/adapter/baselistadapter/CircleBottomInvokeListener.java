package com.veldania.priritor.adapter.baselistadapter;

import android.view.View;

import com.veldania.priritor.module.listmodule.BaseListData;

/**
 * 圈子底部栏（点赞、评论）的点击，由实现它的 ListManager 处理
 */
public interface CircleBottomInvokeListener {

    void onUpClick(CircleBottomItem item, View v, BaseListData data);

    void onCommentClick(BaseListData data);
}
