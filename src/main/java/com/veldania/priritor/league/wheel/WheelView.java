package com.veldania.priritor.league.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** 选数的滚轮：显示当前项；当前项变了告诉各 listener */
public class WheelView extends TextView {
	private NumericWheelAdapter adapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/** 换了适配器，当前项超出时取最后一项 */
	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		adapter.configureTextView(this);
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		setText(adapter.getItemText(currentItem));
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 超出范围的项取最近的一端 */
	public void setCurrentItem(int index) {
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		setText(adapter.getItemText(currentItem));
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void setCurrentItemAnimated(int index, boolean animated) {
		setCurrentItem(index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}
}
