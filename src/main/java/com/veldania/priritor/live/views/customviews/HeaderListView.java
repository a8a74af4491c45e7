package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 在顶部往下拉时加载更早的消息：拉到第一条仍往下拉就回调 OnRefreshListener，加载完调 onRefreshComplete。
 * 滚动位置和状态由页面在 OnScrollListener 里传进来
 */
public class HeaderListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** 往下拉超过这个距离才算下拉（像素） */
    private static final int PULL_DISTANCE = 60;

    private OnRefreshListener refreshListener;
    private int firstVisibleItem;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private boolean refreshing;
    private float downY;

    public HeaderListView(Context context) {
        super(context);
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean atTop = firstVisibleItem == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
                if (!refreshing && atTop && getCount() > 0
                        && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING
                        && ev.getY() - downY > PULL_DISTANCE && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
