/*
 * Lets the user drag the second child (the content) sideways to reveal the first child (the menu),
 * with ViewDragHelper tracking touches and a Scroller animating the settle. The layout measures
 * itself at twice the screen width and each child at exactly one screen width, and onSizeChanged
 * sets the drag range to the content width. The content's position is applied by writing its left
 * margin, both while dragging and in computeScroll during open or close animations. A release
 * picks open or close by velocity, or by whether the content is past half the range. A
 * DragListener hears open, close and the drag offset as a fraction of the range.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.veldania.priritor.utils.DensityUtils;

/**
 * 直播房间左滑
 */
public class LiveDragLayout extends FrameLayout {

    public enum Status {
        Close, Open, Dragging
    }

    /**
     * Set in onSizeChanged to the content's measured width, which is one screen width given
     * onMeasure; it is both the clamp limit and the divisor for the drag fraction.
     */
    private int dragRange; // 拖动的范围
    private View menuView, contentView; // 菜单View和内容View
    private int contentWidth, contentHeight;
    private DragListener listener; // 拖动监听
    private int screenWidth; // 屏幕的宽度
    /**
     * When true, no drag starts from either interception or a touch-down on this layout.
     */
    private boolean interceptDisabled = false;

    private ViewDragHelper dragHelper;
    private Scroller scroller;

    ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        /**
         * 什么时候捕获子view
         */
        @Override
        public boolean tryCaptureView(View child, int arg1) {

            // Any child can be captured, but only the content view is clamped below, so a captured
            // menu view moves without limits.
            return true;
        }

        /**
         * 横向拖拽的范围
         */
        @Override
        public int getViewHorizontalDragRange(View child) {
            return dragRange;
        }

        // capturedView 被拖动的View
        // left 可移动位置
        // dx 位置改变的量
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between closed (0) and fully open (dragRange); with a range of
            // 1080, a proposed left of 1200 becomes 1080 and -30 becomes 0.
            if (child == contentView) {
                if (left < 0) {
                    left = 0;
                } else if (left > dragRange) {
                    left = dragRange;
                }

            }

            return left;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // 还是拿到Menu和Main的左边，伪装做 联动的效果
            int mTempLeft = contentView.getLeft();
            // When the menu itself moves, its new left is added to the content's left so the
            // content follows it.
            if (changedView == menuView) {
                mTempLeft = mTempLeft + left;
            }

            // 最大的拖拽范围
            if (mTempLeft > dragRange) {
                mTempLeft = dragRange;
            }

            // 将主页面和侧滑关闭界面同时布局
            menuView.layout(0, 0, contentWidth, contentHeight);
            ViewGroup.MarginLayoutParams marginLP = (MarginLayoutParams) contentView.getLayoutParams();
            // The offset is stored as a left margin so the next layout pass keeps it; negative
            // offsets are not written.
            if (marginLP != null && mTempLeft >= 0) {
                marginLP.leftMargin = mTempLeft;
                contentView.setLayoutParams(marginLP);
            }

            notifyDragPercent(mTempLeft);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {

            // A rightward fling above 1 px/s opens. A near-zero velocity decides by position: with
            // a range of 1080, a left of 600 opens and 500 closes. Any remaining velocity is a
            // leftward fling and closes.
            if (xvel > 1) {
                open(); // 自动动画打开

            } else if (Math.abs(xvel) <= 1) {
                // 看峰值，超过最大范围的一半 打开，否则关闭
                if (contentView.getLeft() > (dragRange / 2.0f)) {
                    open(); // 自动动画打开
                } else {
                    close();
                }

            } else if (xvel < 1) {// 向左拖
                close();

            }

        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);

        }
    };

    /**
     * 是否禁止拦截拖动
     */
    public final void setInterceptDisabled(boolean dontOpen) {
        interceptDisabled = dontOpen;
    }

    public final void setDragListener(DragListener mListener) {
        listener = mListener;
    }

    public LiveDragLayout(Context context) {
        this(context, null);
    }

    public LiveDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int childMeasureSpec;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout is offered twice the screen width with the incoming mode so the shifted
        // content still lies inside it; each child is then re-measured at exactly one screen
        // width, replacing what super measured.
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        screenWidth = DensityUtils.getScreenWidth(getContext());
        super.onMeasure(MeasureSpec.makeMeasureSpec(screenWidth * 2, mode), heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            childMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY); // 布局强制
            childAt.measure(childMeasureSpec, heightMeasureSpec);
        }
    }

    public LiveDragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // ViewDragHelper handles capture and the callback above, while the Scroller only animates
        // open and close.
        dragHelper = ViewDragHelper.create(this, dragCallback);
        scroller = new Scroller(context);

    }

    /**
     * 根据范围百分比通知拖动进度
     */
    protected final void notifyDragPercent(int mTempLeft) {
        float percent = mTempLeft * 1.0f / dragRange;

        if (listener != null) {
            listener.onDragging(percent);
        }
    }

    /**
     * Notifies the listener when the animation starts, not when it ends, then scrolls from the
     * content's current x back to 0; the movement itself is applied frame by frame in
     * computeScroll.
     */
    protected final void close() {
        if (listener != null) {
            listener.onClosed();
        }

        float x = contentView.getX(); // 主界面的偏移量
        scroller.startScroll((int) x, 0, (int) (0 - x), 0); // 伴随着移动的过程
        invalidate();

    }

    /**
     * Animates from the current x to dragRange; for example, x 300 with a range of 1080 scrolls by
     * 780.
     */
    protected final void open() {
        if (listener != null) {
            listener.onOpened();
        }
        int dragRange2 = dragRange;
        float x = contentView.getX();

        scroller.startScroll((int) x, 0, (int) (dragRange2 - x), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            Scroller scroller = this.scroller;
            // Each step writes the scroller's current x into the content's left margin and posts
            // another frame until the scroller finishes; abs keeps the margin non-negative.
            MarginLayoutParams marginLP = (MarginLayoutParams) contentView.getLayoutParams();
            marginLP.leftMargin = Math.abs(scroller.getCurrX());
            contentView.setLayoutParams(marginLP);
            postInvalidate(); // 递归

        }

        super.computeScroll();
    }

    /**
     * Touches in the top 200 dp never trigger interception, and neither does any touch while
     * interception is disabled; otherwise ViewDragHelper decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Y轴200dp以上的区域不能做拦截操作
        return !interceptDisabled && !(ev.getY() < DensityUtils.dip2px(getContext(), 200.0F)) ? dragHelper.shouldInterceptTouchEvent(ev)
                : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down that interception would block is not consumed; every other touch is fed to the
        // drag helper and consumed.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (interceptDisabled || event.getY() < DensityUtils.dip2px(getContext(), 200.0F))) {
            return false;
        }
        // Every touch after an accepted down goes to the helper so it can track the drag and
        // report the release.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onFinishInflate() {

        // At least two ViewGroup children are required; child 0 becomes the menu and child 1 the
        // content, and any further children are ignored.
        if (getChildCount() < 2) {
            throw new IllegalStateException("该控件的子控件必须要有两个...Children must have two!");
        }

        if (!(getChildAt(0) instanceof ViewGroup) || !(getChildAt(1) instanceof ViewGroup)) {
            throw new IllegalArgumentException("该控件的子控件必须是ViewGroup类型...Childre must be ViewGroup type!");
        }

        menuView = getChildAt(0);
        contentView = getChildAt(1);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 范围要先计算得出
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();
        // The drag range equals one content width, so fully open moves the content entirely aside;
        // contentWidth and contentHeight also size the menu in onViewPositionChanged.
        dragRange = contentWidth;

    }

    /**
     * onOpened and onClosed are called when an open or close animation starts.
     */
    public interface DragListener {
        void onOpened();

        void onDragging(float percent);

        void onClosed();
    }

}
