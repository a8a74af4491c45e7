/*
 * GridView that draws one dashed 1-pixel line over its cells, from the bottom-left of its first
 * child to the bottom-right of its fourth child, inset at both ends by about 10 dp.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.veldania.priritor.live.R;

public class WithLineGridView extends GridView {

	private Paint linePaint;
	private Path linePath;
	private float offset;
	private Context context;

	public WithLineGridView(Context context) {
		super(context);
		this.context = context;
		initPaint();

	}

	public WithLineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();

	}

	public WithLineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaint();

	}

	private void initPaint() {
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(1f);
		linePath = new Path();

		// 设置虚线
		{
			// Dashes and gaps of 5 pixels each, with the pattern shifted by 1.
			PathEffect dotePathEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
			linePaint.setPathEffect(dotePathEffect);
			linePaint.setColor(getContext().getResources().getColor(R.color.gray_cd));
		}

		// 设置偏移量
		{
			// 10 dp rounded to pixels, e.g. density 1.5 gives (int) 15.5 = 15.
			offset = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after super.dispatchDraw so the line lies on top of the cells.
		super.dispatchDraw(canvas);

		View cell1 = getChildAt(0);
		if (cell1 == null) {
			return;
		}
		int bottom1 = cell1.getBottom();
		int left1 = cell1.getLeft();

		// With fewer than four children the path has only a moveTo, so nothing visible is drawn.
		View cell2 = getChildAt(3);
		int bottom2 = cell2 == null ? bottom1 : cell2.getBottom();
		int right = cell2 == null ? bottom1 : cell2.getRight();

		linePath.reset();
		linePath.moveTo(left1 + offset, bottom1);
		if (cell2 != null) {
			linePath.lineTo(right - offset, bottom2);
		}
		canvas.drawPath(linePath, linePaint);

	}
}
