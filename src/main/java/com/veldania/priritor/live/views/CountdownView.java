package com.veldania.priritor.live.views;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 直播预告倒计时：显示剩余时间 "HH:mm:ss"，超过一天时前面加 "N天"，每秒刷新，到 0 时回调一次。
 */
public class CountdownView extends TextView {

    private final Handler handler = new Handler();
    private long remainTime;
    /** 倒计时结束的时刻（elapsedRealtime） */
    private long endTime;
    private boolean running;
    private OnCountdownFinishListener finishListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                updateTime(0);
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                return;
            }
            updateTime(left);
            // Next tick on the next whole second of the remaining time.
            handler.postDelayed(this, left % 1000 == 0 ? 1000 : left % 1000);
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(long millis) {
        setRemainTime(millis);
    }

    public void setRemainingTime(long millis) {
        setRemainTime(millis);
    }

    /**
     * 设置剩余毫秒数；正在计时则从新的剩余时间接着计
     */
    public void setRemainTime(long millis) {
        boolean wasRunning = running;
        stop();
        remainTime = Math.max(0, millis);
        updateTime(remainTime);
        if (wasRunning) {
            start();
        }
    }

    public void start() {
        stop();
        running = true;
        endTime = SystemClock.elapsedRealtime() + remainTime;
        handler.post(tick);
    }

    public void stop() {
        if (running) {
            remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
        }
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * 显示给定的剩余时间，如 90061000 显示 "1天01:01:01"
     */
    public void updateTime(long millis) {
        long seconds = (millis + 999) / 1000;
        long days = seconds / 86400;
        String time = String.format(Locale.US, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60,
                seconds % 60);
        setText(days > 0 ? days + "天" + time : time);
    }

    public void setOnCountdownFinishListener(OnCountdownFinishListener listener) {
        this.finishListener = listener;
    }

    public interface OnCountdownFinishListener {
        void onFinish();
    }
}
