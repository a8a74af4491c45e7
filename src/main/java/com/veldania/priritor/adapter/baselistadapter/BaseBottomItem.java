/*
 * Supplies the shared state and default behaviour for footer renders that BaseListAdapter places
 * below list rows. The constructor stores the context, footer type and adapter, and setManager
 * adds the list manager. Subclasses inflate itemView in their own getView and then return it
 * through this one. bindData loads the row's BaseListData from the adapter and keeps its foot bean
 * in footView for subclasses to display.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;

import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.FootItemBean;

public abstract class BaseBottomItem implements BottomRender {

    /**Context*/
    protected Context context;
    /**ListManager*/
    protected ListManager listManager;
    /**BaseListAdapter*/
    protected BaseListAdapter adapter;
    /**BaseListData*/
    protected BaseListData listData;
    /**FootView*/
    protected FootItemBean footView;
    /**底部类型*/
    protected int bottomType;
    /**itemView*/
    protected View itemView;

    /**
     * 构造函数
     * @param context
     * @param bottomType
     * @param adapter
     */
    public BaseBottomItem(Context context, int bottomType, BaseListAdapter adapter) {
        this.context = context;
        this.bottomType = bottomType;
        this.adapter = adapter;
    }

    /**
     * 获取ItemView
     */
    @Override
    public View getView() {
        // Null until a subclass's getView has inflated its layout and assigned itemView.
        return itemView;
    }

    /**
     * 设置ListManager
     */
    @Override
    public final void setManager(ListManager manager) {
        this.listManager = manager;
    }

    /**
     * 初始化监听
     */
    @Override
    public void setListeners() {

    }

    /**
     * 绑定数据
     */
    @Override
    public void bindData(int position) {
        // 获取底部数据
        listData = (BaseListData) adapter.getItem(position);
        // Subclasses call this first and then fill their views from footView, checking it for null
        // before they do.
        footView = listData.getFootView();
    }
}
