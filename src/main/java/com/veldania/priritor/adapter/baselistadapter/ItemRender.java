package com.veldania.priritor.adapter.baselistadapter;

import android.view.View;

public interface ItemRender {

    /**
     * 初始化View
     * @Title: getView
     * @return View    返回类型
     */
    public View getView();

    /**
     * 注册监听
     * @Title: setListeners
     * @return void    返回类型
     */
    public void setListeners();

    /**
     * 绑定数据
     * @Title: bindData
     */
    public void bindData(int position);

    /**
     * 设置ListManager
     * @Title: setManager
     */
    public void setManager(ListManager manager);
}
