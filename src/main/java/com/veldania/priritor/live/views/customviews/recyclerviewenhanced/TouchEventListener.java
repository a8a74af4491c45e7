package com.veldania.priritor.live.views.customviews.recyclerviewenhanced;

import android.view.MotionEvent;

/**
 * 页面把自己收到的触摸事件转给列表的触摸监听（点到列表外时收起已滑开的行）
 */
public interface TouchEventListener {
    void onTouchEvent(MotionEvent ev);
}
