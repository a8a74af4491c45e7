/*
 * Hosts a sub-group screen whose title, option button, indicator strip, content area and loading
 * view are filled in by a SubGroupController created in onCreate. Every public UI setter posts its
 * work to a main-looper Handler, so callers may use it from any thread, and the view fields are
 * bound only by the first runnable posted in onCreate. Setters posted after that run after
 * binding, because the Handler runs posts in order. The activity also reloads data on each resume,
 * forwards a change flag to its caller, and closes on a long rightward swipe.
 */
package com.veldania.priritor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.common.utils.DimenUtils;
import com.veldania.priritor.module.SubGroupModel;
import com.veldania.priritor.ui.LoadingController;
import com.veldania.priritor.utils.DensityUtils;

import app.profile.SubGroupController;

/**
 * 子分组页面，刷新与点击逻辑由 SubGroupController 成员处理
 */
public class SubGroupActivity extends BaseActivity {


    public static final String TAG = SubGroupActivity.class.getSimpleName();
    TextView titleView;
    ImageButton optionButton;
    LinearLayout indicatorContainer;
    FrameLayout contentContainer;
    LinearLayout loadingView;

    LoadingController loadingController;

    SubGroupController helper;
    private Intent resultIntent;

    private float touchDownX;
    private boolean swipeDismissing;
    /**
     * Runs every UI update on the main thread; onDestroy clears its queue so pending updates do
     * not run afterwards.
     */
    private Handler mainHandler = new Handler(
            Looper.getMainLooper());
    int dragThreshold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_group_detail);

        dragThreshold = DimenUtils.dipToPx(this, 100); // 右滑关闭时触点需低于此高度

        // This runnable runs only after onCreate returns, so helper (assigned below) is already
        // set when helper.retryListener is read.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.title_container);
                titleView = (TextView) findViewById(R.id.activity_bar_title);
                optionButton = (ImageButton) findViewById(R.id.btn_option);
                optionButton.setImageResource(R.drawable.home_group_options);
                optionButton.setOnClickListener(helper.retryListener);
                indicatorContainer = (LinearLayout) findViewById(R.id.home_group_idcator_container);
                contentContainer = (FrameLayout) findViewById(R.id.home_group_container);
                loadingView = (LinearLayout) findViewById(R.id.home_group_loading);
                loadingController = new LoadingController(SubGroupActivity.this, loadingView);
                loadingController.setRetryListener(new LoadingController.RetryListener() {
                    @Override
                    public void onRetry() {
                        helper.onRefresh(null);
                    }
                });
            }
        });

        helper = new SubGroupController(this);
        resultIntent = new Intent();
        // The extra written in onActivityResult is put on this same Intent object.
        setResult(10023, resultIntent);
    }

    public final void setOptionVisible(final boolean show) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                optionButton.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    public final void setTitle(final String title) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                titleView.setText(title);
            }
        });
    }

    /**
     * Builds one indicator tab per model, with a 10dp left margin and 8dp horizontal padding that
     * keeps the view's own vertical padding. The model is kept as the view's tag before the view
     * is passed to helper.setItemClickListener.
     */
    public final void addIndicator(final SubGroupModel sub) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TextView t = new TextView(SubGroupActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.leftMargin = DensityUtils.dipToPx(SubGroupActivity.this, 10);
                t.setGravity(Gravity.CENTER);
                t.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_group_indicator_bg));
                t.setTextColor(Color.parseColor("#282828"));
                t.setText(sub.getTitle());
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                t.setTag(sub);
                t.setPadding(DensityUtils.dipToPx(SubGroupActivity.this, 8), t.getPaddingTop(), DensityUtils.dipToPx(SubGroupActivity.this, 8), t.getPaddingBottom());
                indicatorContainer.addView(t, params);
                helper.setItemClickListener(t);
            }
        });
    }

    public final void clearIndicators() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                indicatorContainer.removeAllViews();
            }
        });
    }

    /**
     * Shows or hides the indicator container's parent, so whatever wraps the strip is hidden with
     * it.
     */
    public final void setIndicatorsVisible(final boolean enable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    ((View) indicatorContainer.getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) indicatorContainer.getParent()).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 10023 from request 10023 updates the "isChange" flag, and it
        // defaults to false when the extra is absent.
        if (requestCode == 10023 && resultCode == 10023) {
            boolean isChanged = data.getBooleanExtra("isChange", false);
            resultIntent.putExtra("isChange", isChanged);
        }
    }


    /**
     * A View can have only one parent, so the view is detached from any previous parent first;
     * otherwise addView would throw.
     */
    public final void setContent(final View view) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                contentContainer.removeAllViews();
                contentContainer.addView(view);
            }
        });
    }

    public final void showLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingController.show();
            }
        });
    }

    public final void hideLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingController.hide();
            }
        });
    }

    /**
     * Refreshes on every return to the foreground, including the first start, and any exception
     * from the refresh is dropped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            helper.onRefresh(null);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        helper.unregisterRefresh();
    }

    public final SubGroupController getHelper() {
        return helper;
    }

    /**
     * Consumes a swipe when the finger moves right by more than half the window width. For
     * example, with a 1080px window the limit is 540; a move from x=100 to x=700 gives 600, which
     * passes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float x = ev.getX();
        // The horizontal distance uses view-relative X, but the height check uses raw screen Y.
        final float y = ev.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (swipeDismissing) {
                    swipeDismissing = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - touchDownX;
                if (deltaX > getWindow().getDecorView().getMeasuredWidth() / 2) {
                    // The flag is set even if the touch is too high to close, so the following
                    // ACTION_UP is swallowed without reaching super.
                    swipeDismissing = true;
                    // dragThreshold is 100dp, which is 300px at density 3, so a raw Y of 500
                    // closes the screen.
                    if (y > dragThreshold) {
                        finish();
                        return true;
                    }
                }
                break;
        }
        boolean isDispatched = true;
        try {
            isDispatched = super.dispatchTouchEvent(ev);
        } catch (Exception e) {

        }
        return isDispatched;
    }

    /**
     * overridePendingTransition comes after super.finish so the right-slide exit animation is
     * applied; the swipe-close path also goes through here.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
