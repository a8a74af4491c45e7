package com.veldania.priritor.adapter.baselistadapter;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.veldania.priritor.live.bean.LiveItemBean;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.utils.InvokeUtils;
import com.veldania.priritor.utils.LoginUtils;

import subscribe.SubscribeManagerImpl;

/**
 * 首页类列表的管理：点击打开条目（含轮播图）、底部栏（频道名打开其 srp、订阅、不感兴趣）、订阅按钮、
 * 列表里视频行的播放（同一时间只播一行）。
 */
public final class HomeListManager extends ListManager implements ListController, BannerInvokeListener,
        BottomInvokeListener {

    private BaseListAdapter adapter;
    private ListView listView;
    /** 是否允许刷新状态（视频播放中）生效 */
    private boolean refreshEnabled;
    private boolean refreshing;
    private int bottomType = -1;
    private int selectedPosition = -1;
    /** 正在播放的视频行 */
    private BaseVideoItem playingItem;
    /** 点了播放、视频还在准备 */
    private boolean videoPreparing;
    /** 播放时保持屏幕常亮 */
    private boolean keepScreenOn;
    private boolean containerReady;
    private BroadcastReceiver stopReceiver;
    /** 列表所在首页球（模块）的标题 */
    private String ballTitle;

    public HomeListManager(Activity context) {
        super(context);
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    /**
     * 绑定列表：adapter 的条目通过本类处理点击
     */
    public void bindAdapter(BaseListAdapter adapter, ListView listView) {
        this.adapter = adapter;
        this.listView = listView;
        adapter.setListManager(this);
    }

    public void bindList(BaseListAdapter adapter, ListView listView) {
        bindAdapter(adapter, listView);
    }

    /**
     * 列表所在频道，记为 adapter 的统计频道
     */
    public void setChannel(String channel) {
        if (adapter != null) {
            adapter.setStatisticsChannel(channel);
        }
    }

    public void setBallTitle(String ballTitle) {
        this.ballTitle = ballTitle;
    }

    public void openItem(BaseListData item) {
        bindData(item);
    }

    /**
     * 打开条目，并标为已读
     */
    @Override
    public void bindData(BaseListData item) {
        if (item == null || isFastClick()) {
            return;
        }
        item.setHasRead(true);
        InvokeUtils.invoke(activity, item.getInvoke());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 轮播图点击：和列表行一样打开条目
     */
    @Override
    public void invokeBanner(BaseListData data) {
        bindData(data);
    }

    /**
     * 底部栏的频道名/活动关键词：打开它的 srp
     */
    @Override
    public void onTextClick(BaseListData data) {
        LoginUtils.gotoSrp(activity, data.getFootView().getChannelName(), data.getSrpId(), null);
    }

    @Override
    public void onAddClick(View v, int position, BaseListData data) {
        onSubscribeClicked(v, data);
    }

    /**
     * 不感兴趣：从列表里去掉这一行
     */
    @Override
    public void onDislikeClick(View v, int position, BaseListData data) {
        if (adapter instanceof ListDataAdapter) {
            ((ListDataAdapter) adapter).removeItem(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChannelClicked(LiveItemBean item) {
        onTextClick(item);
    }

    /**
     * 订阅按钮：已订阅则取消，否则加入本地订阅，按钮的 selected 表示已订阅
     */
    public void onSubscribeClicked(View v, BaseListData item) {
        SubscribeManagerImpl store = new SubscribeManagerImpl();
        SuberedItemInfo info = store.getSubscribed(item.getSrpId());
        if (info != null) {
            store.remove(info);
            v.setSelected(false);
        } else {
            info = new SuberedItemInfo();
            info.setSrpId(item.getSrpId());
            info.setTitle(item.getTitle());
            info.setCategory(item.getCategory());
            if (item.getImage() != null && !item.getImage().isEmpty()) {
                info.setImage(item.getImage().get(0));
            }
            store.add(info);
            v.setSelected(true);
        }
    }

    /**
     * 正在播的行滑出屏幕、被复用时停止播放
     */
    public void initVideoContainer() {
        if (containerReady || listView == null) {
            return;
        }
        containerReady = true;
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (playingItem != null && playingItem.itemView == view) {
                    playingItem.reset();
                }
            }
        });
    }

    /**
     * 新的播放行建好时还没有待播的视频
     */
    public void initVideoPlayer() {
        videoPreparing = false;
    }

    public void initVideoWindow() {
        keepScreenOn = true;
    }

    /**
     * 收到停止视频的广播（全屏页退出等）时重置正在播的行
     */
    public void initVideoListener() {
        if (stopReceiver != null) {
            return;
        }
        stopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("video_status_stop".equals(intent.getStringExtra("status"))) {
                    videoPreparing = false;
                    if (playingItem != null) {
                        playingItem.reset();
                    }
                }
            }
        };
        activity.registerReceiver(stopReceiver, new IntentFilter("refresh_video"));
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    if (stopReceiver != null) {
                        a.unregisterReceiver(stopReceiver);
                        stopReceiver = null;
                    }
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    public void setVideoPreparing(boolean videoPreparing) {
        this.videoPreparing = videoPreparing;
    }

    @Override
    public void setBottomType(int bottomType) {
        this.bottomType = bottomType;
    }

    /**
     * 视频行开始/停止播放
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshEnabled && refreshing;
        if (!refreshing) {
            playingItem = null;
            videoPreparing = false;
        }
        if (keepScreenOn) {
            if (this.refreshing) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    @Override
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getTotalCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * 新的一行开始播放，之前在播的行先重置
     */
    @Override
    public void setListener(BaseVideoItem listener) {
        if (playingItem != null && playingItem != listener) {
            playingItem.reset();
        }
        playingItem = listener;
    }
}
