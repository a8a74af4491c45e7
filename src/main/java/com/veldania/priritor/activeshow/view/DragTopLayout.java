package com.veldania.priritor.activeshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.veldania.priritor.R;

/**
 * A header (top view) above a content view. Dragging the content up collapses the header down to
 * collapseOffset, dragging it down expands it again; pulling it further than refreshRatio times the
 * header height and letting go asks the listener to refresh. The content is draggable only while
 * drag is enabled, which the screens tie to their list being scrolled to its top.
 */
public class DragTopLayout extends FrameLayout {

	public enum PanelState {
		COLLAPSED, EXPANDED, SLIDING
	}

	public interface OnPanelListener {
		void onPanelStateChanged(PanelState state);

		void onSliding(float ratio);

		void onRefresh();
	}

	private final ViewDragHelper dragHelper;
	private final int topViewId;
	private final int contentViewId;
	private final int collapseOffset;
	private final boolean overDrag;
	private final boolean captureTop;
	private View topView;
	private View contentView;
	private int topHeight;
	private int contentTop;
	private float downY;
	private boolean dragEnabled = true;
	private boolean refreshing;
	private float refreshRatio = 1.5f;
	private PanelState state;
	private OnPanelListener panelListener;

	public DragTopLayout(Context context) {
		this(context, null);
	}

	public DragTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragTopLayoutAttrs);
		// 0 收起后顶部留出的高度, 1 能否拉过头, 2 开始时是否展开, 3 顶部视图 id, 4 内容视图 id, 5 按住顶部也能拖
		collapseOffset = a.getDimensionPixelSize(0, 0);
		overDrag = a.getBoolean(1, true);
		state = a.getBoolean(2, true) ? PanelState.EXPANDED : PanelState.COLLAPSED;
		topViewId = a.getResourceId(3, View.NO_ID);
		contentViewId = a.getResourceId(4, View.NO_ID);
		captureTop = a.getBoolean(5, true);
		a.recycle();
		dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		topView = topViewId != View.NO_ID ? findViewById(topViewId) : getChildAt(0);
		contentView = contentViewId != View.NO_ID ? findViewById(contentViewId) : getChildAt(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 收起时内容区铺满留白以下的全部高度
		contentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight() - collapseOffset, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		topHeight = topView.getMeasuredHeight();
		if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
			if (state == PanelState.EXPANDED) {
				contentTop = topHeight;
			} else if (state == PanelState.COLLAPSED) {
				contentTop = collapseOffset;
			}
		}
		int topViewTop = Math.min(0, contentTop - topHeight);
		topView.layout(0, topViewTop, right - left, topViewTop + topHeight);
		contentView.layout(0, contentTop, right - left, contentTop + contentView.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (state == PanelState.COLLAPSED && ev.getY() < downY) {
			// 已收起时上滑交给内容区自己滚动
			return false;
		}
		return dragEnabled && dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragEnabled) {
			return super.onTouchEvent(ev);
		}
		dragHelper.processTouchEvent(ev);
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/** 0 为收起, 1 为正好展开, 大于 1 为拉过头 */
	private float ratio(int top) {
		return (float) (top - collapseOffset) / (topHeight - collapseOffset);
	}

	private final class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			if (child == topView && captureTop) {
				// 按住顶部视图时拖的仍是内容区
				dragHelper.captureChildView(contentView, pointerId);
				return false;
			}
			return child == contentView;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return getHeight();
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			return Math.max(collapseOffset, Math.min(top, overDrag ? getHeight() : topHeight));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			contentTop = top;
			topView.offsetTopAndBottom(Math.min(0, top - topHeight) - topView.getTop());
			if (panelListener != null) {
				panelListener.onSliding(ratio(top));
			}
			PanelState newState = top <= collapseOffset ? PanelState.COLLAPSED
					: top >= topHeight ? PanelState.EXPANDED : PanelState.SLIDING;
			if (newState != state) {
				state = newState;
				if (panelListener != null) {
					panelListener.onPanelStateChanged(state);
				}
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			if (ratio(contentTop) > refreshRatio && !refreshing && panelListener != null) {
				panelListener.onRefresh();
			}
			boolean open = yvel > 0 || (yvel == 0 && contentTop > (topHeight + collapseOffset) / 2);
			dragHelper.settleCapturedViewAt(0, open ? topHeight : collapseOffset);
			invalidate();
		}
	}

	public void setPanelListener(OnPanelListener listener) {
		panelListener = listener;
	}

	public PanelState getState() {
		return state;
	}

	public PanelState getPanelState() {
		return state;
	}

	/** 内容区列表在顶部时才可拖动面板 */
	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setAttachTop(boolean attached) {
		setDragEnabled(attached);
	}

	public void setContentAttached(boolean attached) {
		setDragEnabled(attached);
	}

	public void setTouchEnabled(boolean enabled) {
		setDragEnabled(enabled);
	}

	/** 拉过顶部高度的这个倍数再松手即触发刷新 */
	public void setRefreshRatio(float ratio) {
		refreshRatio = ratio;
	}

	public void setDragRatio(float ratio) {
		setRefreshRatio(ratio);
	}

	/** 刷新中不再重复触发 onRefresh */
	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}
}
