/*
 * Draws a one-pixel, single-color rectangle along the view's four edges, then lets TextView draw
 * the text inside it in that same color. The color is parsed from borderColor on each draw, and
 * red is used when parsing fails.
 */
package com.veldania.priritor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BorderDrawTextView extends TextView {
	private String borderColor;
	private int borderWidth = 1;

	public BorderDrawTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BorderDrawTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BorderDrawTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		// Red stays when Color.parseColor throws, for example on a null or badly formed string.
		int color = Color.RED;
		try {
			color = Color.parseColor(borderColor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setTextColor(color);
		paint.setColor(color);
		// Each edge ends borderWidth short of the far side so it stays inside the bounds, e.g.
		// width 100 puts the right edge at x = 99.
		canvas.drawLine(1, 0, 1, getHeight() - borderWidth, paint);
		canvas.drawLine(0, 0, getWidth() - borderWidth, 0, paint);
		canvas.drawLine(getWidth() - borderWidth, 0, getWidth() - borderWidth, getHeight() - borderWidth, paint);
		canvas.drawLine(0, getHeight() - borderWidth, getWidth() - borderWidth, getHeight() - borderWidth, paint);
		// Called last so the text is drawn over the border lines.
		super.onDraw(canvas);
	}
}
