package com.veldania.priritor.live.views;

import android.content.Context;
import android.view.View;

/**
 * 列表页的加载层：start/show 显示，complete/hide 隐藏；加载层显示时点它重新加载
 */
public class LoadingView implements View.OnClickListener {

    /** 各处用的重新加载回调名不同，依次转交，实现其中任一个即可 */
    public interface LoadingListener {
        default void onReload() {
            onRetry();
        }

        default void onRetry() {
            reload();
        }

        default void reload() {
        }
    }

    /** 点加载层时回调 clickRefresh */
    public interface LoadingCallback {
        void clickRefresh();
    }

    private final View container;
    private LoadingListener listener;
    private LoadingCallback callback;

    public LoadingView(Context context, View container) {
        this.container = container;
        container.setOnClickListener(this);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setLoadingCallback(LoadingCallback callback) {
        this.callback = callback;
    }

    public void start() {
        container.setVisibility(View.VISIBLE);
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    public void complete() {
        container.setVisibility(View.GONE);
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    public void showLoading() {
        show();
    }

    /** 网络错误和无数据时加载层留着，点它重新加载 */
    public void showNetError() {
        show();
    }

    public void showNoData() {
        show();
    }

    public void hideLoading() {
        hide();
    }

    public void dismiss() {
        hide();
    }

    public void loadFinished() {
        hide();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onReload();
        }
        if (callback != null) {
            callback.clickRefresh();
        }
    }
}
