package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Des: 直播列表头部的"即将开始"预告条，预告标题轮播，点击进预告列表。显示交给 ForeshowBannerView。
 */
public final class ForecastHeaderView {

    private final ForeshowBannerView banner;
    private List foreshowList;

    public ForecastHeaderView(Context context) {
        banner = new ForeshowBannerView(context);
    }

    public final void addToParent(LinearLayout parent) {
        banner.attachTo(parent);
    }

    public final void addTo(LinearLayout parent) {
        banner.attachTo(parent);
    }

    /**
     * 预告列表和预告总场数，有预告才显示
     */
    public final void setForeshowData(List foreshowList, int foreshowCount) {
        this.foreshowList = foreshowList;
        banner.setForeshowData(foreshowList, foreshowCount);
        refresh();
    }

    /**
     * 没有预告时隐藏，有则显示并轮播
     */
    public final void refresh() {
        if (foreshowList == null || foreshowList.isEmpty()) {
            banner.stopRolling();
            banner.hide();
        } else {
            banner.show();
            banner.startRolling();
        }
    }

    public final void setup() {
        refresh();
    }

    public final void resume() {
        banner.startRolling();
    }

    public final void pause() {
        banner.stopRolling();
    }

    public final void setClickListener(final ClickListener listener) {
        banner.setOnForeshowClickListener(new ForeshowBannerView.ForeshowClickListener() {
            @Override
            public void onClick() {
                listener.onClick();
            }
        });
    }

    public interface ClickListener {
        void onClick();
    }
}
