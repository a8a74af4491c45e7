package com.veldania.priritor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 转圈的加载点：八个点围成一圈，亮点每 100ms 前进一格
 */
public class SpotCircleLoadingView extends View {

	private static final int SPOTS = 8;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int head;

	public SpotCircleLoadingView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.min(getWidth(), getHeight()) / 2f;
		float dot = r / 5f;
		for (int i = 0; i < SPOTS; i++) {
			double angle = 2 * Math.PI * i / SPOTS;
			paint.setColor(0xffffffff);
			paint.setAlpha(255 - ((head - i + SPOTS) % SPOTS) * 255 / SPOTS);
			canvas.drawCircle(r + (float) Math.cos(angle) * (r - dot), r + (float) Math.sin(angle) * (r - dot), dot, paint);
		}
		if (getVisibility() == VISIBLE) {
			head = (head + 1) % SPOTS;
			postInvalidateDelayed(100);
		}
	}
}
