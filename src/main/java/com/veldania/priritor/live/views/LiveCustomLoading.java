package com.veldania.priritor.live.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 盖在列表上的加载圈：给定颜色的底，中间一个转圈
 */
public class LiveCustomLoading extends FrameLayout {

    public LiveCustomLoading(Context context, int backgroundColorRes) {
        super(context);
        setBackgroundColor(context.getResources().getColor(backgroundColorRes));
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // 盖住时挡住下面列表的点击
        setClickable(true);
    }
}
