package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中：8 个小球围成一圈，由大到小，每 100 毫秒转一格
 */
public class BallSpinLoadingView extends View {

    private static final int BALLS = 8;
    private static final long FRAME = 100L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;

    public BallSpinLoadingView(Context context) {
        this(context, null);
    }

    public BallSpinLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float maxRadius = size / 10;
        float circle = size / 2 - maxRadius;
        for (int i = 0; i < BALLS; i++) {
            double angle = 2 * Math.PI * i / BALLS;
            // 当前格的球最大，往后依次变小
            int order = (i - step + BALLS) % BALLS;
            float radius = maxRadius * (1 - order * 0.1f);
            canvas.drawCircle(getWidth() / 2f + (float) (circle * Math.cos(angle)),
                    getHeight() / 2f + (float) (circle * Math.sin(angle)), radius, paint);
        }
        if (getVisibility() == VISIBLE) {
            step = (step + 1) % BALLS;
            postInvalidateDelayed(FRAME);
        }
    }
}
