/*
 * Extends an image button with timed touch handling. A press released within 200 ms posts a short
 * task, and a press held for 500 ms starts a task that reposts itself every 50 ms until release or
 * cancel. All timing runs on a Handler created with the view, and onTouchEvent consumes every
 * event without calling super, so the base class's click and long-click handling never runs.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * 封装imageButton增加长按事件
 */
public class LongClickImageButton extends ImageButton {

    private ClickCallback listener;
    private Handler handler = new Handler();
    /**
     * Wall-clock times of the latest down and up, used only to tell a tap from a hold.
     */
    private long downTime;
    private long upTime;

    public LongClickImageButton(Context context) {
        this(context, null);
    }

    public LongClickImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public LongClickImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Posted 500 ms after ACTION_DOWN; once running it reposts itself every 50 ms until ACTION_UP
     * or ACTION_CANCEL removes it.
     */
    private LongPressRepeater longPressRepeater = new LongPressRepeater();

    // 定义自己的执行类
    final class LongPressRepeater implements Runnable {
        // 当长按执行时走这个方法
        @Override
        public void run() {
            if (listener != null) {
                ClickCallback clickObject1 = listener;
            }
            handler.postDelayed(longPressRepeater, 50);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // 根据不同的Event举行点击事件的区分
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                // The first repeat runs 500 ms after the down unless an up or cancel removes it
                // before then.
                handler.postDelayed(longPressRepeater, 500);// 用延迟的方法执行定义好的执行类

                break;

            case MotionEvent.ACTION_UP:

                upTime = System.currentTimeMillis();
                // A tap is any press under 200 ms, for example a down at 1000 and an up at 1150;
                // longer presses post nothing on release.
                if ((upTime - downTime) < 200) {// 点击事件
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (listener != null) {
                                ClickCallback clickObject2 = listener;
                            }

                        }
                    }, 0);
                }

                // Removing the repeater here stops both a first run that is still pending and a
                // running repeat, since each run reposts the same instance.
                handler.removeCallbacks(longPressRepeater);// 移除想定好的长按线程

                break;

            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRepeater);
                break;

            default:
                break;
        }
        return true;// 返回true不处理长点击，否则抛出长点击事件
    }

    public interface ClickCallback {

    }
}
