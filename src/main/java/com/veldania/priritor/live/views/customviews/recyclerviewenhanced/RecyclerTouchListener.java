package com.veldania.priritor.live.views.customviews.recyclerviewenhanced;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 列表行的点击与左滑菜单：行的前景左滑露出背景里的按钮，点按钮或点行回调；点到别处收起滑开的行
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener, TouchEventListener {

    /** 页面实现它，把 dispatchTouchEvent 收到的事件转给列表 */
    public interface OnRecyclerItemClickListener {
        void setOnActivityTouchListener(TouchEventListener touchEventListener);
    }

    public interface OnRowClickListener {
        void onRowClicked(int position);
    }

    public interface OnSwipeOptionsClickListener {
        void onSwipeOptionClicked(int viewID, int position);
    }

    private final int touchSlop;
    private int fgViewId;
    private int bgViewId;
    private int[] optionViewIds = new int[0];
    private OnRowClickListener rowClickListener;
    private OnSwipeOptionsClickListener optionsClickListener;

    private View touchedRow;
    private int touchedPosition = RecyclerView.NO_POSITION;
    private float downX;
    private boolean swiping;
    private View openRow;
    private int openPosition = RecyclerView.NO_POSITION;

    public RecyclerTouchListener(Activity activity, RecyclerView recyclerView) {
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        if (activity instanceof OnRecyclerItemClickListener) {
            ((OnRecyclerItemClickListener) activity).setOnActivityTouchListener(this);
        }
    }

    public RecyclerTouchListener setClickable(OnRowClickListener listener) {
        this.rowClickListener = listener;
        return this;
    }

    public RecyclerTouchListener setSwipeOptionViews(int... viewIds) {
        this.optionViewIds = viewIds;
        return this;
    }

    public RecyclerTouchListener setSwipeable(int fgViewId, int bgViewId, OnSwipeOptionsClickListener listener) {
        this.fgViewId = fgViewId;
        this.bgViewId = bgViewId;
        this.optionsClickListener = listener;
        return this;
    }

    /** 收起滑开的行 */
    public void closeOpenRow() {
        if (openRow != null) {
            openRow.findViewById(fgViewId).setTranslationX(0);
            openRow = null;
            openPosition = RecyclerView.NO_POSITION;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getRawX();
                swiping = false;
                touchedRow = rv.findChildViewUnder(e.getX(), e.getY());
                touchedPosition = touchedRow == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(touchedRow);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (touchedRow != null && fgViewId != 0 && Math.abs(e.getRawX() - downX) > touchSlop) {
                    swiping = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                handleTap(e);
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!swiping || touchedRow == null) {
            return;
        }
        View fg = touchedRow.findViewById(fgViewId);
        int bgWidth = touchedRow.findViewById(bgViewId).getWidth();
        float dx = e.getRawX() - downX;
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            fg.setTranslationX(Math.max(-bgWidth, Math.min(0, dx)));
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            swiping = false;
            if (dx < -bgWidth / 2f) {
                if (openRow != touchedRow) {
                    closeOpenRow();
                }
                fg.setTranslationX(-bgWidth);
                openRow = touchedRow;
                openPosition = touchedPosition;
            } else {
                fg.setTranslationX(0);
                if (openRow == touchedRow) {
                    openRow = null;
                    openPosition = RecyclerView.NO_POSITION;
                }
            }
        }
    }

    private void handleTap(MotionEvent e) {
        if (touchedRow == null || touchedPosition == RecyclerView.NO_POSITION || Math.abs(e.getRawX() - downX) > touchSlop) {
            return;
        }
        if (openRow == touchedRow && openPosition == touchedPosition) {
            for (int id : optionViewIds) {
                View option = touchedRow.findViewById(id);
                Rect rect = new Rect();
                if (option != null && option.getGlobalVisibleRect(rect) && rect.contains((int) e.getRawX(), (int) e.getRawY())) {
                    closeOpenRow();
                    if (optionsClickListener != null) {
                        optionsClickListener.onSwipeOptionClicked(id, touchedPosition);
                    }
                    return;
                }
            }
            closeOpenRow();
            return;
        }
        closeOpenRow();
        if (rowClickListener != null) {
            rowClickListener.onRowClicked(touchedPosition);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /** 页面上的按下点不在滑开的行里时收起它 */
    @Override
    public void onTouchEvent(MotionEvent ev) {
        if (openRow != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            openRow.getGlobalVisibleRect(rect);
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                closeOpenRow();
            }
        }
    }
}
