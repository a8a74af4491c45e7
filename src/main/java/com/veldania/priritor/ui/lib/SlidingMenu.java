package com.veldania.priritor.ui.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A content view over a menu view. Dragging the content to the right (or showMenu) uncovers the
 * menu, leaving behindOffset px of content in view; the menu moves along slower (behindScrollScale)
 * and is dimmed while covered (fadeDegree). Touch mode above: 0 drags only from the left margin,
 * 1 from anywhere, 2 never (the menu still opens from code).
 */
public class SlidingMenu extends FrameLayout {

	private static final int TOUCHMODE_MARGIN = 0;
	private static final int TOUCHMODE_NONE = 2;

	private final ViewDragHelper dragHelper;
	private final Paint fadePaint = new Paint();
	private final int touchMargin;
	private View menu;
	private View content;
	private int contentLeft;
	private float downX;
	private boolean menuShowing;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private float behindScrollScale = 0.33f;
	private boolean fadeEnabled = true;
	private float fadeDegree = 0.33f;
	private Drawable shadowDrawable;
	private int shadowWidth;
	private OnMenuOpenListener openListener;
	private OnMenuCloseListener closeListener;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchMargin = (int) (48 * getResources().getDisplayMetrics().density);
		fadePaint.setColor(Color.BLACK);
		dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				return child == content;
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return menuWidth();
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				return Math.max(0, Math.min(left, menuWidth()));
			}

			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
				contentLeft = left;
				menu.setTranslationX(-(menuWidth() - left) * behindScrollScale);
				invalidate();
			}

			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				boolean open = xvel > 0 || (xvel == 0 && contentLeft > menuWidth() / 2);
				dragHelper.settleCapturedViewAt(open ? menuWidth() : 0, 0);
				invalidate();
			}

			@Override
			public void onViewDragStateChanged(int state) {
				if (state == ViewDragHelper.STATE_IDLE && (contentLeft > 0) != menuShowing) {
					menuShowing = contentLeft > 0;
					if (menuShowing && openListener != null) {
						openListener.onMenuOpened();
					} else if (!menuShowing && closeListener != null) {
						closeListener.onMenuClosed();
					}
				}
			}
		});
	}

	private int menuWidth() {
		return getWidth() - behindOffset;
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		menu.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - behindOffset, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
			contentLeft = menuShowing ? menuWidth() : 0;
		}
		content.offsetLeftAndRight(contentLeft - content.getLeft());
		menu.setTranslationX(-(menuWidth() - contentLeft) * behindScrollScale);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (contentLeft <= 0) {
			return;
		}
		if (fadeEnabled) {
			fadePaint.setAlpha((int) (255 * fadeDegree * (1f - (float) contentLeft / menuWidth())));
			canvas.drawRect(0, 0, contentLeft, getHeight(), fadePaint);
		}
		if (shadowDrawable != null) {
			shadowDrawable.setBounds(contentLeft - shadowWidth, 0, contentLeft, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			if (menuShowing && downX >= contentLeft) {
				// 菜单打开时点到内容区: 拖动或点按都用来关闭菜单
				return true;
			}
		}
		return !dragLocked() && dragHelper.shouldInterceptTouchEvent(ev);
	}

	/** 菜单关着时, 按触摸模式这次按下能否拖出菜单 */
	private boolean dragLocked() {
		return !menuShowing && (touchModeAbove == TOUCHMODE_NONE
				|| (touchModeAbove == TOUCHMODE_MARGIN && downX > touchMargin));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragLocked()) {
			return false;
		}
		dragHelper.processTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && menuShowing
				&& dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE && downX >= contentLeft) {
			showContent();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public void showMenu() {
		if (dragHelper.smoothSlideViewTo(content, menuWidth(), 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public void showContent() {
		if (dragHelper.smoothSlideViewTo(content, 0, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	/** 菜单是否打开 */
	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setShadowDrawable(Drawable drawable) {
		shadowDrawable = drawable;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		setShadowDrawable(getResources().getDrawable(resId));
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setOnOpenListener(OnMenuOpenListener listener) {
		openListener = listener;
	}

	public void setOnCloseListener(OnMenuCloseListener listener) {
		closeListener = listener;
	}
}
