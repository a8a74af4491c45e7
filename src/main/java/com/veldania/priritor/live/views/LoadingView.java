package com.veldania.priritor.live.views;

import android.content.Context;
import android.view.View;

/**
 * 列表页的加载层：start/show 显示，complete/hide 隐藏；加载层显示时点它重新加载
 */
public class LoadingView implements View.OnClickListener {

    public interface LoadingListener {
        void onReload();
    }

    private final View container;
    private LoadingListener listener;

    public LoadingView(Context context, View container) {
        this.container = container;
        container.setOnClickListener(this);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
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

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onReload();
        }
    }
}
