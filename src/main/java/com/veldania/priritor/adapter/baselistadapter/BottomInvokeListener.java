package com.veldania.priritor.adapter.baselistadapter;

import android.view.View;

import com.veldania.priritor.live.bean.LiveItemBean;
import com.veldania.priritor.module.listmodule.BaseListData;

/**
 * 列表底部栏的点击，由实现它的 ListManager 处理
 */
public interface BottomInvokeListener {

    /** 点了来源/活动文字 */
    void onTextClick(BaseListData data);

    /** 点了订阅按钮，position 为所在行 */
    void onAddClick(View v, int position, BaseListData data);

    /** 点了“不感兴趣” */
    void onDislikeClick(View v, int position, BaseListData data);

    /** 点了直播行的频道名 */
    void onChannelClicked(LiveItemBean item);
}
