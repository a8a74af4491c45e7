package com.veldania.priritor.adapter.baselistadapter;

import android.view.View;

import com.veldania.priritor.module.listmodule.BaseListData;

/**
 * 圈子帖底部栏（顶、踩、评论、收藏、分享）的点击，由实现它的 ListManager 处理。
 * 处理完可回调 holder 刷新计数。
 */
public interface BottomInvoke4Listener {

    void onUpClick(BottomCircleHolder holder, View v, BaseListData data);

    void onDownClick(BottomCircleHolder holder, BaseListData data);

    void onCommentClick(BaseListData data);

    void onFavoriteClick(BottomCircleHolder holder, BaseListData data);

    void onShareClick(BaseListData data);
}
