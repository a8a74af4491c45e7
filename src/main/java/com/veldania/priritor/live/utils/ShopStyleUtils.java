package com.veldania.priritor.live.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * 页面标题栏的样式：返回键按下时换图，标题字用白色（标题栏为深色底）
 */
public class ShopStyleUtils {

    public static void setButtonDrawables(Context context, View button, int normalResId, int pressedResId) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(pressedResId));
        drawable.addState(new int[] {}, context.getResources().getDrawable(normalResId));
        button.setBackgroundDrawable(drawable);
    }

    public static int getTitleTextColor(Context context) {
        return Color.WHITE;
    }
}
