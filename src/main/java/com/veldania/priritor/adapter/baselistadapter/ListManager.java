/*
 * Holds the per-list settings and callbacks that a list's renders share: the owning activity,
 * flags for divider margins and community mode, and the abstract bindData hook that subclasses
 * implement to act on an item. onItemClick falls back to bindData by default. isFastClick
 * throttles clicks across all lists.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.app.Activity;

import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.utils.PreferenceUtils;

public abstract class ListManager {

    /**
     * activity 指针
     */
    Activity activity;
    /**
     * 是否启用水平分割线margin
     */
    private boolean hrMarginEnabled;
    /**
     * 是否是圈子模式
     */
    private boolean communityMode;

    public ListManager(Activity context) {
        this.activity = context;
    }

    /**
     * 获取屏幕密度scale
     * @Title: getScreenDensity
     */
    public final float getScreenDensity() {
        return PreferenceUtils.getInstance().getDensity(activity);
    }

    /**
     * 是否启用水平分割线margin
     * @Title: isHrMarginEnabled
     * @return boolean    返回类型
     */
    public final boolean isHrMarginEnabled() {
        return hrMarginEnabled;
    }
    /**
     * 启用水平分割线margin
     * @Title: enableHrMargin
     * @Param enableHRMargin 设置的参数
     * @return void    返回类型
     */
    public final void enableHrMargin(boolean enableHRMargin) {
        this.hrMarginEnabled = enableHRMargin;
    }

    /**
     * 绑定数据方法，表列的展示方式不同，所以项定制
     */
    public abstract void bindData(BaseListData item);

    /**
     * 列表行点击：打开条目（srpId 为条目所在的 srp）
     */
    public void onItemClick(BaseListData item, String srpId) {
        // The srpId is not used here; only overriding subclasses can make use of it.
        bindData(item);
    }

    /**
     * 是否是圈子模式
     */
    public final boolean isCommunityMode() {
        return communityMode;
    }

    /**
     * 设置为圈子模式
     */
    public final void enableCommunityMode(boolean fromCommunity) {
        this.communityMode = fromCommunity;
    }

    /**
     * Static, so a single click time is shared by every ListManager and every list.
     */
    private static long lastClickTime;
    /**
     * 快速点击
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Example: clicks at 1000 and 1500 ms make the second return true and leave lastClickTime
        // at 1000, so a third click at 1900 returns false and becomes the new reference.
        if (time - lastClickTime < 800L) {
            return true;
        }

        lastClickTime = time;
        return false;
    }
}
