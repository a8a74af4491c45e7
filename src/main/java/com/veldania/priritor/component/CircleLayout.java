/*
 * Lays children out around a circle and draws a step diagram behind them. onLayout splits
 * sweepAngle among children by weight, centres each child on the middle of its slice at half the
 * configured radius from the view centre, and records each slice's start and end angle in its
 * CircleLayoutParams. dispatchDraw reads those angles back to draw spokes, numbered chords between
 * neighbours, and randomly chosen spot shapes that replace some chords; the chosen indices persist
 * in fields across redraws. Children are drawn last, on top of the diagram.
 */
package com.veldania.priritor.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldania.priritor.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public class CircleLayout extends ViewGroup {

	/**
	 * Radius in pixels of the circles drawn at each spot.
	 */
	private float spotSize = 20;
	/**
	 * The sweep of the entire arcs
	 */
	private float sweepAngle;
	/**
	 * The start angle at which the circle begin to draw
	 */
	private float startAngle;
	/**
	 * Diameter of the circle the children are placed on
	 */
	private int radius;
	/**
	 * Divider width
	 */
	private float strokeWidth;
	private Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paint;
	private RectF bounds = new RectF();
	private Set<View> childViews = new HashSet<View>();

	public static final class CircleLayoutParams extends
			android.view.ViewGroup.LayoutParams {

		/**
		 * The angle coordinate for the item
		 */
		private float startAngle, endAngle;

		/**
		 * The weight proportion to the entire circle
		 */
		public float weight = 1.0f;

		public CircleLayoutParams(int width, int height) {
			super(width, height);
		}

		public CircleLayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}
	}

	@Override
	protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new CircleLayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	public android.view.ViewGroup.LayoutParams generateLayoutParams(
			AttributeSet attrs) {
		return new CircleLayoutParams(getContext(), attrs);
	}

	@Override
	protected android.view.ViewGroup.LayoutParams generateLayoutParams(
			android.view.ViewGroup.LayoutParams p) {
		// Converts foreign params; a LinearLayout weight carries over, any other type gets weight
		// 1.
		CircleLayoutParams clp = new CircleLayoutParams(p.width, p.height);
		if (p instanceof LinearLayout.LayoutParams) {
			clp.weight = ((LinearLayout.LayoutParams) p).weight;
		}
		return clp;
	}

	@SuppressLint("NewApi")
	public CircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by index within DragTopLayoutAttrs: 0 radius (default 80 px), 1
		// divider colour, 2 background and inner colour, 3 start angle (default 90), 4 sweep
		// (default 360), 6 stroke width (default 2 px).
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.DragTopLayoutAttrs, 0, 0);
		try {
			int dividerColor = a.getColor(1, Color.parseColor("#eeeeee"));
			background = a.getDrawable(2);
			if (background instanceof ColorDrawable) {
				int innerColor = a.getColor(2, getResources().getColor(
						android.R.color.white));
				innerPaint.setColor(innerColor);
			}
			dividerPaint.setColor(dividerColor);
			startAngle = a.getFloat(3, 90);
			sweepAngle = a.getFloat(4, 360);
			strokeWidth = a.getDimensionPixelSize(6, 2);
			radius = a.getDimensionPixelSize(0, 80);
		} finally {
			a.recycle();
		}
		dividerPaint.setStrokeWidth(strokeWidth);
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (Build.VERSION.SDK_INT >= 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	private Drawable background;

	public CircleLayout(Context context) {
		this(context, null);
	}

	public CircleLayout(Context context, int dividerColor, float width, float spot) {
		this(context, null);
		dividerPaint.setColor(dividerColor);
		strokeWidth = width;
		dividerPaint.setStrokeWidth(strokeWidth);
		spotSize = spot;
	}

	/**
	 * requestLayout recomputes child positions, which depend on radius; invalidate redraws the
	 * diagram.
	 */
	public final void setRadius(int r) {
		this.radius = r;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = 0;
		int maxHeight = 0;
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
		// 20 px is added after resolveSize, on top of whatever size the spec allowed.
		int w = resolveSize(maxWidth, widthMeasureSpec) + 20;
		int h = resolveSize(maxHeight, heightMeasureSpec) + 20;
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// 计算总的weight
		float sw = 0;
		int first;
		int childs = getChildCount();
		// Sums weights over every child, including GONE ones, so hidden children still take a
		// slice.
		for (first = 0; first < childs; ++first) {
			CircleLayoutParams clp = (CircleLayoutParams) getChildAt(first).getLayoutParams();
			sw += clp.weight;
		}
		int width = getWidth();
		int height = getHeight();
		float d = (width > height) ? height : width;
		// Children sit at half of radius from the centre, since radius is treated as a diameter.
		float childoffset = radius / (float) 2;
		bounds.set((width / 2) - (d / 2), (height / 2) - (d / 2),
				(width / 2) + (d / 2), (height / 2) + (d / 2));

		float startangle = startAngle;

		// 计算每一个子视图的offset和坐标
		for (first = 0; first < childs; ++first) {
			View child = getChildAt(first);
			CircleLayoutParams clp = (CircleLayoutParams) child.getLayoutParams();
			// Each slice gets sweepAngle times its weight share; e.g. four equal children with
			// sweep 360 and start 90 get 90-degree slices centred at 135, 225, 315 and 45 degrees.
			float sweep = sweepAngle / sw * clp.weight;
			float childrota = startangle + sweep / 2;

			// With radius 80 the offset is 40 px, so at 135 degrees the child centre moves by
			// (-28, 28) px after truncation; y grows downward, so positive angles turn clockwise
			// on screen.
			int offsetx = (int) (childoffset * Math.cos(Math
					.toRadians(childrota)));
			int offsety = (int) (childoffset * Math.sin(Math
					.toRadians(childrota)));

			int l = (width / 2) + offsetx;
			int t = (height / 2) + offsety;
			int cwidth = (child.getMeasuredWidth() / 2);
			int cheight = (child.getMeasuredHeight() / 2);
			// 视图的4个坐标
			int cl = l - cwidth;
			int ct = t - cheight;
			int cr = l + cwidth;
			int cb = t + cheight;
			child.layout(cl, ct, cr, cb);

			// These angles feed dispatchDraw, so a layout pass must run before the diagram is
			// correct.
			clp.startAngle = startangle;
			startangle += sweep;
			clp.endAngle = startangle;
		}
		// Forces a redraw so the diagram follows the new angles.
		invalidate();
	}

	@Override
	protected boolean checkLayoutParams(
			android.view.ViewGroup.LayoutParams p) {
		return p instanceof CircleLayoutParams;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	private Xfermode xfermode;
	private int spotCount = -1;
	private HashSet<Integer> highlightedIndices = null;

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		float childOffset = ((float) width / 2);
		float childOffsety = ((float) height / 2);
		float childoffset = radius / (float) 2;
		// The diagram is drawn only from API 17 and only with two or more children; otherwise just
		// the children appear.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			int count = getChildCount();
			if (count >= 2) {
				PointF[] positions = new PointF[count];
				for (int i = 0; i < count; i++) {
					CircleLayoutParams clp = (CircleLayoutParams) getChildAt(i)
							.getLayoutParams();
					// 绘制画布中心到子视图位置的连线
					canvas.drawLine(
							childOffset,
							childOffsety,
							(float) Math.cos(Math.toRadians((clp.startAngle + clp.endAngle) / 2f))
									* childoffset + childOffset,
							(float) Math.sin(Math.toRadians((clp.startAngle + clp.endAngle) / 2f))
									* childoffset + childOffsety,
							dividerPaint);
					if (i < count) {
						positions[i] = new PointF(
								(float) Math.cos(Math
										.toRadians((clp.startAngle + clp.endAngle) / 2f))
										* childoffset + childOffset,
								(float) Math.sin(Math
										.toRadians((clp.startAngle + clp.endAngle) / 2f))
										* childoffset + childOffsety);
					}
					// 绘制画布中心
					canvas.drawCircle(childOffset, childOffsety, 20, dividerPaint);
				}
				// Half the child count, rounded down, is how many spots are shown; e.g. 7 children
				// give 3.
				int a = (count / 2);
				if (highlightedIndices != null) {
					for (Iterator<Integer> it = highlightedIndices.iterator(); it.hasNext();) {
						// Indices left over from a larger child count are dropped, and spotCount
						// is reset so the set is refilled.
						if (it.next() >= count) {
							it.remove();
							spotCount = -1;
						}
					}
				}
				// 赋值到实例变量 实现步骤切换时spot标识不会跳动
				if (a != spotCount) {
					spotCount = a;
					if (highlightedIndices == null) {
						highlightedIndices = new HashSet<Integer>();
					}
					// 找出spot标识的数量 最大为步骤数的一半
					while (highlightedIndices.size() < spotCount) {
						// Random indices may repeat; the set ignores duplicates, so the loop runs
						// until enough distinct ones exist.
						Random r = new Random();
						int nextInt = r.nextInt(count);
						highlightedIndices.add(nextInt);
					}
				}
				// 绘制步骤图示 隐藏spot的分割
				for (int i = 0; i < count - 1; i++) {
					PointF p1 = positions[i];
					dividerPaint.setTextSize(30);
					canvas.drawText(String.valueOf(i), p1.x, p1.y, dividerPaint);
					// A highlighted index replaces its chord to the next child with the spot shape
					// drawn below; the last child gets no number label since the loop stops before
					// it.
					if (!highlightedIndices.contains(i)) {
						PointF p2 = positions[i + 1];
						canvas.drawLine(p1.x, p1.y, p2.x, p2.y, dividerPaint);
					}
				}
				// 随机spot分割的区域 index代表步骤数
				// 绘制spot的曲线形状 具体为在画布中心绘制一条线至前后步骤一随机弧度点并为前后步骤各绘制一条到随机点的线
				Object[] indices = highlightedIndices.toArray();
				for (int i = 0; i < indices.length; i++) {
					PointF p1 = positions[(Integer) indices[i]];
					// The last index pairs with child 0, closing the ring.
					PointF p2 = (Integer) indices[i] == count - 1 ? positions[0]
							: positions[(Integer) indices[i] + 1];
					float pcx = (p1.x + p2.x) / 2;
					float pcy = (p1.y + p2.y) / 2;
					// The chord midpoint is pulled to four fifths of its distance from the centre;
					// e.g. centre (100,100) and midpoint (120,120) give (116,116).
					pcx = (pcx - childOffset) * 4 / 5 + childOffset;
					pcy = (pcy - childOffsety) * 4 / 5 + childOffsety;
					canvas.drawLine(childOffset, childOffsety, pcx, pcy,
							dividerPaint);
					canvas.drawCircle(pcx, pcy, spotSize, dividerPaint);
					canvas.drawLine(pcx, pcy, p1.x, p1.y, dividerPaint);
					canvas.drawLine(pcx, pcy, p2.x, p2.y, dividerPaint);
				}
				PointF p1 = positions[count - 1];
				PointF p2 = positions[0];
				// The closing chord from last to first child is drawn whatever the highlights are.
				canvas.drawLine(p1.x, p1.y, p2.x, p2.y, dividerPaint);
			}
		}
		// Children are drawn after the diagram, so they cover it.
		super.dispatchDraw(canvas);
	}
}
