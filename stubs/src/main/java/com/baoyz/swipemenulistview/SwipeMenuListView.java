package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by Maven Central): each
 * row carries the buttons that the creator gives it, hidden; a swipe to the left shows them, a
 * swipe to the right hides them. A button click goes to the OnMenuItemClickListener, and the menu
 * closes unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private int openPosition = -1;
	private float downX;
	private float downY;
	private int touchPosition;
	private final int touchSlop;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openPosition = -1;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/** 显示 position 行的菜单，其他行的收起；-1 全部收起 */
	private void openMenu(int position) {
		openPosition = position;
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			if (row instanceof MenuRow) {
				((MenuRow) row).menuView.setVisibility(
						getFirstVisiblePosition() + i == openPosition ? VISIBLE : GONE);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			touchPosition = pointToPosition((int) downX, (int) downY);
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				openMenu(dx < 0 ? touchPosition : -1);
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private static final class MenuRow extends LinearLayout {
		final LinearLayout menuView;

		MenuRow(Context context) {
			super(context);
			menuView = new LinearLayout(context);
		}
	}

	/** 包住 app 的 adapter，每行后面加上菜单 */
	private final class MenuAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
			View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
			if (row == null) {
				row = new MenuRow(getContext());
			}
			row.removeAllViews();
			row.addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			row.menuView.removeAllViews();
			final SwipeMenu menu = new SwipeMenu(getContext());
			if (menuCreator != null) {
				menuCreator.create(menu);
			}
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setBackground(item.background);
				button.setText(item.title);
				if (item.titleSize > 0) {
					button.setTextSize(item.titleSize);
				}
				button.setTextColor(item.titleColor);
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (menuItemClickListener == null
								|| !menuItemClickListener.onMenuItemClick(position, menu, index)) {
							openMenu(-1);
						}
					}
				});
				row.menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
			row.menuView.setVisibility(position == openPosition ? VISIBLE : GONE);
			row.addView(row.menuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			return row;
		}
	}
}
