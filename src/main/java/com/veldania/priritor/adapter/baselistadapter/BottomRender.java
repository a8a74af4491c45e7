package com.veldania.priritor.adapter.baselistadapter;

import android.view.View;

/**
 * Footer renderer. The adapter calls getView, then setManager and setListeners once, then bindData
 * on every reuse.
 */
public interface BottomRender {

    /**
     * 初始化View
     * @Title: getView
     * @return View    返回类型
     */
    View getView();

    /**
     * 注册监听
     * @Title: setListeners
     * @return void    返回类型
     */
    void setListeners();

    /**
     * 绑定数据
     * @Title: bindData
     */
    void bindData(int position);

    /**
     * 设置ListManager
     * @Title: setManager
     */
    void setManager(ListManager manager);
}
