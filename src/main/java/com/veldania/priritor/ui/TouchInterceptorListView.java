/*
 * A ListView whose rows can be reordered by dragging them by a drag handle. Dragging works only in
 * edit mode with a refresh listener set. A down touch to the right of the handle's left edge draws
 * the row into a bitmap and shows it in a floating window. Each move then shifts that window,
 * exchanges the dragged item toward the row under the finger and scrolls near the edges; up or
 * cancel removes the window and clears the adapter's isDragging flag. The touched row's
 * ListItemTag.listType picks the adapter cast: 0 a ReorderableAdapter (optionally wrapped in a
 * HeaderViewListAdapter), 1 a SortAdapter, any other value a ReorderAdapter.
 */
package com.veldania.priritor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veldania.priritor.adapter.ReorderableAdapter;
import com.veldania.priritor.activity.ReorderAdapter;
import com.veldania.priritor.activity.SortAdapter;
import com.veldania.priritor.im.util.LogUtil;
import com.veldania.priritor.module.ListItemTag;

public class TouchInterceptorListView extends ListView
{
	/**
	 * Dragging starts only while this is true and a refresh listener is set; onInterceptTouchEvent
	 * and onTouchEvent check both.
	 */
	private boolean editMode = false;
	private ImageView dragView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragLayoutParams;
	/**
	 * Position where the drag began; its view type is compared with the target's, so items move
	 * only among rows of the same type.
	 */
	private int srcPosition;
	/**
	 * Row currently under the finger, as a list position; stopDrag sets it to -1, which
	 * onTouchEvent reads as no active drag.
	 */
	private int dropPosition;
	/**
	 * Distance from the row's top to the finger, so the snapshot keeps the point where it was
	 * grabbed.
	 */
	private int touchOffsetY;
	/**
	 * getRawY minus getY, which turns list-relative y into the screen y the floating window needs.
	 */
	private int dragOffsetY;
	/**
	 * Scroll thresholds, set in startDrag and read by autoScroll.
	 */
	private int upperBound;
	private int lowerBound;
	private int scrollSpeed;
	/**
	 * Position the dragged item occupies now; each exchange moves it from here to dropPosition and
	 * then updates it.
	 */
	private int lastDropPosition;
	private RefreshListener refreshListener;
	private ListItemTag currentItem;
	/** 拖动换过行后为 true */
	private boolean modified;

	public TouchInterceptorListView(Context context)
	{
		super(context);
	}

	public TouchInterceptorListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * With y=150, touchOffsetY=30 and dragOffsetY=200 the window's top is 320 on screen, the
	 * grabbed row's own top. FLAG_NOT_TOUCHABLE keeps later touches going to the list, not to the
	 * overlay.
	 */
	private void createDragView(Bitmap bitmap, int y)
	{
		dragLayoutParams = new WindowManager.LayoutParams();
		// 设置参数
		dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		dragLayoutParams.x = 0;
		dragLayoutParams.y = y - touchOffsetY + dragOffsetY;
		dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.flags = 
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragLayoutParams.windowAnimations = 0;

		ImageView iv = new ImageView(getContext());
		iv.setPadding(0, 0, 0, 0);
		iv.setImageBitmap(bitmap);
		iv.setBackgroundColor(Color.parseColor("#fff8f8f8"));
		// "window" is the same key as Context.WINDOW_SERVICE; the manager is kept so dragTo and
		// stopDrag can move and remove the view.
		windowManager = (WindowManager) getContext().getSystemService("window");
		windowManager.addView(iv, dragLayoutParams);
		dragView = iv;
	}

	/**
	 * Does nothing unless the snapshot's top stays at or below the list's top (dragEY >= 0) and
	 * the source and target rows share a view type.
	 */
	public void dragTo(int y)
	{
		int dragEY = y - touchOffsetY;
		int from = getAdapter().getItemViewType(srcPosition);
		int to = getAdapter().getItemViewType(dropPosition);
		if(dragView != null && dragEY >= 0)
		{
			if(from == to)
			{
				dragLayoutParams.y = y - touchOffsetY + dragOffsetY;
				windowManager.updateViewLayout(dragView, dragLayoutParams);
				// x=0 samples the left edge; on INVALID_POSITION, such as a gap between rows, the
				// previous target stays.
				int tempPosition = pointToPosition(0, y);
				if(tempPosition != INVALID_POSITION)
				{
					dropPosition = tempPosition;
				}
				// The exchange runs before autoScroll, so the scroll keeps the row where the item
				// now sits.
				updateDropPosition(y);
				autoScroll(y);
			} 
		}
	}

	public boolean isEditMode()
	{
		return editMode;
	}

	/**
	 * Returns true to intercept the gesture once a drag starts. It returns false when the touch is
	 * not on a row or the row's view has no ListItemTag.
	 */
	public boolean startDrag(MotionEvent ev)
	{
		int x = (int)ev.getX();
		int y = (int)ev.getY();
		// Removes any overlay left from an earlier drag before new positions are set.
		stopDrag();
		dropPosition = pointToPosition(x, y);
		srcPosition = lastDropPosition =pointToPosition(x, y);
		srcPosition = dropPosition = pointToPosition(x, y);
		if(dropPosition == INVALID_POSITION)
			return false;
		// getChildAt takes an index among visible children, so the first visible position is
		// subtracted from the adapter position.
		ViewGroup item = (ViewGroup)getChildAt(dropPosition - getFirstVisiblePosition());
		currentItem = ((ListItemTag)item.getTag());
		if(currentItem == null)
			return false;
		View dragHandle = currentItem.dragHandle;
		touchOffsetY = y - item.getTop();
		dragOffsetY = (int)(ev.getRawY() - y);
		// Only a touch right of the handle's left edge starts a drag; any other touch falls back
		// to normal interception.
		if(dragHandle != null && x > dragHandle.getLeft())
		{
			// Middle third of the list, widened to include the touch point. Above upperBound the
			// list scrolls one way, below lowerBound the other.
			upperBound = Math.min(y, getHeight() / 3);
			lowerBound = Math.max(y, getHeight() * 2 / 3);
			Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
			item.draw(new Canvas(bitmap));
			createDragView(bitmap, y);
			return true;
		} else
		{
			return super.onInterceptTouchEvent(ev);
		}
	}

	/**
	 * Also resets dropPosition when no overlay exists, which makes onTouchEvent stop handling the
	 * gesture as a drag.
	 */
	public void stopDrag()
	{
		if(dragView != null)
		{
			windowManager.removeView(dragView);
			dragView = null;
			if(currentItem.listType == 0)
			{
				ListAdapter adapter = getAdapter();
				ReorderableAdapter ad = null;
				if (adapter instanceof ReorderableAdapter)
				{
					ad = (ReorderableAdapter) getAdapter();
				}
				else if (adapter instanceof HeaderViewListAdapter)
				{
					// The wrapped adapter is the one that holds isDragging; the header wrapper
					// only adds header rows.
					ad = (ReorderableAdapter) ((HeaderViewListAdapter)adapter).getWrappedAdapter();
				}
				ad.isDragging = false;
				ad.notifyDataSetChanged();
			} else if(currentItem.listType == 1)
			{
				SortAdapter ad = (SortAdapter)getAdapter();
				ad.isDragging = false;
				ad.notifyDataSetChanged();
			} else
			{
				ReorderAdapter ad = (ReorderAdapter)getAdapter();
				ad.isDragging = false;
				ad.notifyDataSetChanged();
			}
		}
		dropPosition = -1;
	}

	/**
	 * With height 900 and y in the middle, the bounds are 300 and 600. y=250 gives (50)/10+1 = 6,
	 * moving the row down 6 px. y=700 gives -(101)/10 = -10, moving it up. y=601 gives -(2)/10 =
	 * 0, so no scroll.
	 */
	public void autoScroll(int y)
	{
		if(y < upperBound)
			scrollSpeed = (upperBound - y) / 10 + 1;
		else
		if(y > lowerBound)
			scrollSpeed = -(y - lowerBound + 1) / 10;
		else
			scrollSpeed = 0;
		View item = getChildAt(dropPosition - getFirstVisiblePosition());
		if(item != null && scrollSpeed != 0)
		{
			int top = item.getTop() + scrollSpeed;
			// Keeps the target row in place but offset by scrollSpeed, which scrolls the whole
			// list by that amount.
			setSelectionFromTop(dropPosition, top);
		}
	}

	/**
	 * The items were already exchanged during the moves, so this only clears isDragging and
	 * refreshes the rows.
	 */
	public void dropAt(int y)
	{
		int count = getAdapter().getCount();
		if(dropPosition < count)
		{
			if(currentItem.listType == 0)
			{
				ListAdapter adapter = getAdapter();
				ReorderableAdapter ad = null;
				if (adapter instanceof ReorderableAdapter)
				{
					ad = (ReorderableAdapter) getAdapter();
				}
				else if (adapter instanceof HeaderViewListAdapter)
				{
					ad = (ReorderableAdapter) ((HeaderViewListAdapter)adapter).getWrappedAdapter();
				}
				ad.isDragging = false;
				ad.notifyDataSetChanged();
			} else if(currentItem.listType == 1)
			{
				SortAdapter ad = (SortAdapter)getAdapter();
				ad.isDragging = false;
				ad.notifyDataSetChanged();
			} else
			{
				ReorderAdapter ad = (ReorderAdapter)getAdapter();
				ad.isDragging = false;
				ad.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Only a down event can start a drag; later events of the gesture go to onTouchEvent.
	 */
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if(refreshListener != null && editMode && event.getAction() == MotionEvent.ACTION_DOWN)
		{
			return startDrag(event);
		} else
		{
			return super.onInterceptTouchEvent(event);
		}
	}

	/**
	 * Moves the item from lastDropPosition to dropPosition, then recomputes dropPosition from y
	 * for the next call.
	 */
	private void updateDropPosition(int y)
	{
		ReorderableAdapter ad;
		ReorderAdapter reAd;
		int headerCount = 0;
		SortAdapter ve;
		int from = getAdapter().getItemViewType(srcPosition);
		int to = getAdapter().getItemViewType(dropPosition);
		if(dropPosition < getAdapter().getCount())
		{
			if(currentItem.listType == 0)
			{
				ListAdapter adapter = getAdapter();
				ReorderableAdapter ad1 = null;
				if (adapter instanceof ReorderableAdapter)
				{
					ad1 = (ReorderableAdapter) getAdapter();
				}
				else if (adapter instanceof HeaderViewListAdapter)
				{
					ad1 = (ReorderableAdapter) ((HeaderViewListAdapter)adapter).getWrappedAdapter();
					// List positions count header rows but the wrapped adapter's do not, so the
					// header count is subtracted. With 2 headers, list positions 3 and 5 become 1
					// and 3.
					headerCount = getHeaderViewsCount();
				}
				ad = ad1;
				if(from == to)
				{
					int currentDropPosition = dropPosition;
					if(currentDropPosition != lastDropPosition)
					{
						ad.isDragging = true;
						ad.exchange(lastDropPosition - headerCount, currentDropPosition - headerCount);
						lastDropPosition = currentDropPosition;
						modified = true;
					}
				} else
				{
					// The target has another view type, so no exchange is made and the rows are
					// redrawn without the dragging state.
					ad.isDragging = false;
					ad.notifyDataSetChanged();
				}
			} else
			if(currentItem.listType == 1)
			{
				ve = ((SortAdapter)getAdapter());
				int currentDropPosition = dropPosition;
				if(currentDropPosition != lastDropPosition)
				{
					ve.isDragging = true;
					ve.exchange(lastDropPosition, currentDropPosition);
					lastDropPosition = currentDropPosition;
					modified = true;
				}
			} else
			{
				reAd = (ReorderAdapter)getAdapter();
				int currentDropPosition = dropPosition;
				if(currentDropPosition != lastDropPosition)
				{
					reAd.isDragging = true;
					reAd.exchange(lastDropPosition, currentDropPosition);
					lastDropPosition = currentDropPosition;
					modified = true;
				}
			}
		}
		int tempPosition = pointToPosition(0, y);
		if(tempPosition != INVALID_POSITION)
		{
			dropPosition = tempPosition;
		}
		// A finger above the first visible row targets position 0; below the last visible row it
		// targets the last item.
		int top = getChildAt(0).getTop();
		int bottom = getChildAt(getChildCount() - 1).getBottom();
		if(y < top)
			dropPosition = 0;
		else
		if(y > bottom)
			dropPosition = getAdapter().getCount() - 1;
	}

	/**
	 * While a drag is active every event is consumed, except a move onto an invalid target, which
	 * ends the drag and returns false.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean b = false;
		if(refreshListener != null && editMode)
		{
			if(dragView != null && dropPosition != -1)
			{
				switch(event.getAction())
				{
				case MotionEvent.ACTION_UP: 
					dropAt((int)event.getY());
					stopDrag();
					break;
				case MotionEvent.ACTION_CANCEL:
					stopDrag();
					break;
				case MotionEvent.ACTION_MOVE: 
					int y = (int)event.getY();
					if(isValidDropTarget(y))
					{
						dragTo(y);
						break;
					}
					stopDrag();
					return b;
				default:
					break;
				}
				return true;
			}
			// A drag that was stopped, for example by isValidDropTarget, consumes nothing further
			// and skips the list's own handling.
			if(dropPosition == -1)
			{
				stopDrag();
				return b;
			}
		}
		b = super.onTouchEvent(event);
		return b;
	}

	/**
	 * A row whose view has no tag ends the drag and is invalid; otherwise the target becomes that
	 * row. A point that hits no row counts as valid and leaves dropPosition unchanged.
	 */
	private boolean isValidDropTarget(int y)
	{
		int tempPosition = pointToPosition(0, y);
		boolean valid = true;
		if(tempPosition != INVALID_POSITION)
		{
			if(getChildAt(tempPosition - getFirstVisiblePosition()).getTag() == null)
			{
				if(currentItem.listType == 0)
				{
					ReorderableAdapter ad;
					ListAdapter adapter = getAdapter();
					ReorderableAdapter ad1 = null;
					if (adapter instanceof ReorderableAdapter)
					{
						ad1 = (ReorderableAdapter) getAdapter();
					}
					else if (adapter instanceof HeaderViewListAdapter)
					{
						ad1 = (ReorderableAdapter) ((HeaderViewListAdapter)adapter).getWrappedAdapter();
					}
					ad = ad1;
					ad.isDragging = false;
					ad.notifyDataSetChanged();
				} else
				if(currentItem.listType == 0)
				{
					SortAdapter ad = (SortAdapter)getAdapter();
					ad.isDragging = false;
					ad.notifyDataSetChanged();
				}
				stopDrag();
				valid = false;
			}
			dropPosition = tempPosition;
		}
		return valid;
	}
	/**
	 * True once any exchange was made.
	 */
	public boolean isModified()
	{
		return modified;
	}

	public void setEdit(boolean edit)
	{
		editMode = edit;
		LogUtil.log("TAG", "setEdit=" + editMode);
	}

	/**
	 * Only whether it is set matters here, since a non-null listener is one condition for
	 * dragging.
	 */
	public void setOnRefreshListener(RefreshListener onrefreshlistener)
	{
		refreshListener = onrefreshlistener;
	}
}
