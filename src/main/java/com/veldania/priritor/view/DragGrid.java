package com.veldania.priritor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.veldania.priritor.adapter.UserChannelAdapter;

import app.forum.ResultCallback;

/**
 * 可拖动排序的频道格子：长按一格开始拖动，手指经过的格子与它交换位置，松手结束。
 * 开始、结束时各回调一次
 */
public class DragGrid extends GridView {

	private boolean dragEnabled;
	private boolean dragging;
	private int dragPosition = INVALID_POSITION;
	private ResultCallback dragStartCallback;
	private ResultCallback dragEndCallback;

	public DragGrid(Context context) {
		this(context, null);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (!dragEnabled) {
					return false;
				}
				dragging = true;
				dragPosition = position;
				if (dragStartCallback != null) {
					dragStartCallback.onResult(position);
				}
				return true;
			}
		});
	}

	public void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}

	public void setOnDragStartCallback(ResultCallback callback) {
		dragStartCallback = callback;
	}

	public void setOnDragEndCallback(ResultCallback callback) {
		dragEndCallback = callback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (position != INVALID_POSITION && position != dragPosition) {
					((UserChannelAdapter) getAdapter()).exchange(dragPosition, position);
					dragPosition = position;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				if (dragEndCallback != null) {
					dragEndCallback.onResult(dragPosition);
				}
				break;
		}
		return true;
	}
}
