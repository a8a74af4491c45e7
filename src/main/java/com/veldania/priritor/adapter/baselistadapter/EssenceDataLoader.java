package com.veldania.priritor.adapter.baselistadapter;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.ListView;

import com.veldania.priritor.circle.model.CircleResponseResultItem;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.utils.InvokeUtils;

import adapter.AdapterRoleHolder;
import app.forum.ResultCallback;

/**
 * 圈子精华、帖子列表的管理：打开条目；列表数据更新后通知页面刷新结束；
 * 打开的页面带回结果（如在帖子页加入了圈子）时通知页面身份变了。
 */
public final class EssenceDataLoader extends ListManager {

    private BaseListAdapter adapter;
    /** 页面在前台时才回调 */
    private boolean active = true;
    private ResultCallback loadFinishCallback;
    private ResultCallback resultCallback;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (active && loadFinishCallback != null) {
                loadFinishCallback.onResult(adapter.getCount());
            }
        }
    };

    /**
     * @param interestId 所在圈子，0 表示不属于某个圈子
     */
    public EssenceDataLoader(Activity context, long interestId) {
        super(context);
        enableCommunityMode(interestId > 0);
    }

    public void attach(BaseListAdapter adapter, ListView listView) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.setListManager(this);
        adapter.registerDataSetObserver(observer);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLoadFinishCallback(ResultCallback callback) {
        this.loadFinishCallback = callback;
    }

    public void setRefreshCallback(ResultCallback callback) {
        this.loadFinishCallback = callback;
    }

    public void setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
    }

    public void setRoleChangeCallback(ResultCallback callback) {
        this.resultCallback = callback;
    }

    /**
     * 当前用户在圈内是否被禁言，列表里的条目按它显示
     */
    public void setBanTalk(int banTalk) {
        AdapterRoleHolder.banTalk = banTalk;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void openItem(BaseListData item) {
        if (isFastClick()) {
            return;
        }
        item.setHasRead(true);
        InvokeUtils.invoke(activity, item.getInvoke());
    }

    /**
     * 帖子页发来的变化（resultType 3 为删除）：删除的帖子从列表里去掉，其余变化重画列表
     */
    public void onCircleItem(CircleResponseResultItem item, int resultType) {
        if (adapter == null) {
            return;
        }
        if (resultType == 3) {
            for (int i = adapter.getCount() - 1; i >= 0; i--) {
                BaseListData data = (BaseListData) adapter.getItem(i);
                if (data.getId() == item.getBlog_id()) {
                    ((ListDataAdapter) adapter).removeItem(data);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindData(BaseListData item) {
        openItem(item);
    }

    /**
     * 打开的页面返回 RESULT_OK 时，把带回的数据交给 resultCallback
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && resultCallback != null) {
            resultCallback.onResult(data);
        }
    }
}
