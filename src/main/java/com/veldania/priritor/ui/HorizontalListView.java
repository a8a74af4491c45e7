package com.veldania.priritor.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List that lays its rows out side by side. It scrolls and flings with the finger and reports a
 * tap on a row to the item click listener. Meant for short lists: every row stays built.
 */
public class HorizontalListView extends AdapterView<ListAdapter>
{
	private ListAdapter adapter;
	private int maxScrollX;
	private int pendingSelection = -1;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final DataSetObserver dataObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			removeAllViewsInLayout();
			requestLayout();
		}

		@Override
		public void onInvalidated()
		{
			onChanged();
		}
	};

	public HorizontalListView(Context context)
	{
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				scrollToClamped(getScrollX() + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++)
				{
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight())
					{
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter()
	{
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		if (this.adapter != null)
		{
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null)
		{
			adapter.registerDataSetObserver(dataObserver);
		}
		scrollTo(0, 0);
		dataObserver.onChanged();
	}

	public void setListAdapter(ListAdapter adapter)
	{
		setAdapter(adapter);
	}

	/** 没有选中态 */
	@Override
	public View getSelectedView()
	{
		return null;
	}

	/** 滚到第 position 行 */
	@Override
	public void setSelection(int position)
	{
		View child = getChildAt(position);
		if (child == null)
		{
			pendingSelection = position;
			return;
		}
		pendingSelection = -1;
		scrollToClamped(child.getLeft());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		if (adapter == null)
		{
			return;
		}
		if (getChildCount() == 0)
		{
			for (int i = 0; i < adapter.getCount(); i++)
			{
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null)
				{
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		int x = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
					child.getLayoutParams().width), MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST));
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		maxScrollX = Math.max(0, x - (right - left));
		scrollToClamped(getScrollX());
		if (pendingSelection >= 0 && pendingSelection < getChildCount())
		{
			scrollToClamped(getChildAt(pendingSelection).getLeft());
		}
		pendingSelection = -1;
	}

	private void scrollToClamped(int x)
	{
		scrollTo(Math.max(0, Math.min(x, maxScrollX)), 0);
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			scrollToClamped(scroller.getCurrX());
			postInvalidate();
		}
	}

	/** 行先处理自己的点击, 滑动与点按再交给手势 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		boolean handled = super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev) || handled;
	}
}
