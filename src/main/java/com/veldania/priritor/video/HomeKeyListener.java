package com.veldania.priritor.video;

import android.content.Context;

import com.veldania.priritor.media.utils.ScreenEventMonitor;

/**
 * Home 键、最近任务键与锁屏（系统对话框被关掉的原因）的监听，注册期间回调
 */
public class HomeKeyListener {

    private final ScreenEventMonitor monitor;

    public HomeKeyListener(Context context) {
        monitor = new ScreenEventMonitor(context);
    }

    public void setCallback(final HomeKeyCallback callback) {
        monitor.setSystemDialogListener(new ScreenEventMonitor.SystemDialogListener() {
            @Override
            public void onHomeKey() {
                callback.onHomePressed();
            }

            @Override
            public void onRecentApps() {
                callback.onRecentAppsPressed();
            }

            @Override
            public void onScreenOff() {
                callback.onScreenLocked();
            }
        });
    }

    public void register() {
        monitor.register();
    }

    public void unregister() {
        monitor.unregister();
    }

    public interface HomeKeyCallback {
        void onHomePressed();

        void onRecentAppsPressed();

        void onScreenLocked();
    }
}
