package com.veldania.priritor.media.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches screen on/off, unlock and the system dialogs closed by the Home and Recents keys, and
 * reports them to the two listeners while registered.
 */
public class ScreenEventMonitor {

    private final Context context;
    private ScreenListener screenListener;
    private SystemDialogListener systemDialogListener;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (screenListener != null) {
                    screenListener.onScreenOn();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (screenListener != null) {
                    screenListener.onScreenOff();
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (screenListener != null) {
                    screenListener.onUserPresent();
                }
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action) && systemDialogListener != null) {
                // The reason names what closed the dialogs: "homekey", "recentapps", or "lock"
                // when the power key locks the screen.
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    systemDialogListener.onHomeKey();
                } else if ("recentapps".equals(reason)) {
                    systemDialogListener.onRecentApps();
                } else if ("lock".equals(reason)) {
                    systemDialogListener.onScreenOff();
                }
            }
        }
    };

    public ScreenEventMonitor(Context context) {
        this.context = context;
    }

    public void setScreenListener(ScreenListener listener) {
        this.screenListener = listener;
    }

    public void setSystemDialogListener(SystemDialogListener listener) {
        this.systemDialogListener = listener;
    }

    public void register() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public interface ScreenListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    public interface SystemDialogListener {
        void onHomeKey();

        void onRecentApps();

        void onScreenOff();
    }
}
