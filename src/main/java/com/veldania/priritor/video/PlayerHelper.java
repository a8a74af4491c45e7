package com.veldania.priritor.video;

import android.content.Context;

import com.veldania.priritor.media.utils.ScreenEventMonitor;

/**
 * 播放页的亮屏、灭屏与解锁监听，注册期间回调
 */
public class PlayerHelper {

    private final ScreenEventMonitor monitor;

    public PlayerHelper(Context context) {
        monitor = new ScreenEventMonitor(context);
    }

    public void setListener(final ScreenListener listener) {
        monitor.setScreenListener(new ScreenEventMonitor.ScreenListener() {
            @Override
            public void onScreenOn() {
                listener.onScreenOn();
            }

            @Override
            public void onScreenOff() {
                listener.onScreenOff();
            }

            @Override
            public void onUserPresent() {
                listener.onUserPresent();
            }
        });
    }

    public void register() {
        monitor.register();
    }

    public void unregister() {
        monitor.unregister();
    }

    public interface ScreenListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
