/*
 * Builds a strip that widens sideways: a fixed button on the right switches between a collapsed
 * width and a wider width, revealing a row of scrolling content and a settings image that reports
 * clicks to an OptionsListener. A click on the button works out both widths once, builds a
 * ValueAnimator and runs it in mode 0. Each frame resizes this view through its layout params and
 * fades the scroll area in or out. The animator's start callback detaches the button container,
 * and its end or cancel callback re-attaches it and refreshes the icon background. setMode(1),
 * applied during construction, hides the scroll area, button and mask, and the view must be
 * attached to a parent before the first click.
 */
package com.priritor.platform.newsouyue.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldania.priritor.R;

public class Fabutton extends FrameLayout implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener,
        View.OnClickListener {
    /**
     * Set in onAttachedToWindow and read by onClick to size the expanded width, so the first click
     * must come after attachment.
     */
    private View parentView;
    /**
     * Replaced on every click by startAnimation, and it stays null until the first click; setMode
     * only cancels it while expanded, which needs a prior click.
     */
    private ValueAnimator animator;

    // collapsed, visible width
    private int collapsedWidth = -1;
    /**
     * Expanded width in pixels; -1 means it is not yet known and is derived on the first click.
     * collapsedWidth uses the same -1 convention and captures the measured width on that click.
     */
    private int maxWidth = -1;
    private int viewHeight = -1;
    private boolean expanded = false;
    private boolean pending = false;

    private HorizontalScrollView scrollView;
    private RelativeLayout buttonContainer;
    private ImageView icon;
    private LinearLayout optionsContainer;
    private LinearLayout scrollContent;
    private ImageView maskView;

    /**
     * Icon background resources for each state; zero selects the plain colour fallback in
     * updateBackground.
     */
    private int expandedBackgroundRes, collapsedBackgroundRes;


    /**
     * Kept as fields so the button container can be re-added with the same params after the
     * animation removes it.
     */
    private FrameLayout.LayoutParams maskLayoutParams;
    /**
     * Its width is reset to collapsedWidth each time the container is re-attached.
     */
    private FrameLayout.LayoutParams buttonLayoutParams;

    private int currentState = 0;
    /**
     * Display mode: 1 hides the expand container and the button, other values show them
     */
    private int mode;

    public Fabutton(Context context) {
        this(context, null);
    }

    public Fabutton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public Fabutton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before initViews, because initViews and dpToPx read this field.
        this.context = context;
        initViews();
    }

    @TargetApi(21)
    public Fabutton(Context context, AttributeSet attrs, int defStyleAttr,
                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    private Context context;
    public interface OptionsListener {
        void onOptionsClick();
    }
    private OptionsListener optionsListener;


    /**
     * Child order sets the z-order: the options row is added first, then the mask, then the
     * full-size button container, which is drawn on top and receives touches over the area it
     * covers.
     */
    private void initViews() {
        // Inflated without a parent, so it has no layout params of its own and takes
        // scrollViewParams when it is added to optionsContainer.
        RelativeLayout scrollContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fabutton_scoll_container, null);

        scrollContent = new LinearLayout(context);
        scrollContent.setOrientation(LinearLayout.HORIZONTAL);
        scrollContent.setGravity(Gravity.CENTER_VERTICAL);

        ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        scrollView = (HorizontalScrollView) scrollContainer.findViewById(R.id.fabutton_scroll);
        scrollView.setHorizontalScrollBarEnabled(false);

        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);

        scrollView.addView(scrollContent, linearParams);

        // Applies to the inflated scroll container inside optionsContainer, not to scrollView
        // itself.
        scrollViewParams.leftMargin = dpToPx(7);

        // Starts fully transparent; onAnimationUpdate raises the alpha while expanding.
        scrollView.setAlpha(0);

        ImageView setting = new ImageView(context);
        setting.setImageResource(R.drawable.home_news_tab_group_opt);
        setting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (optionsListener != null) {
                    optionsListener.onOptionsClick();
                }
            }
        });

        optionsContainer = new LinearLayout(context);
        optionsContainer.setOrientation(LinearLayout.HORIZONTAL);
        optionsContainer.setGravity(Gravity.CENTER_VERTICAL);

        FrameLayout.LayoutParams scrollLinearParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
        // Keeps the options row clear of the button area at the right edge. For example, at
        // density 2.625, 33dp gives 86.625 + 0.5 = 87.125, which rounds down to 87 px.
        scrollLinearParams.rightMargin = dpToPx(33);

        optionsContainer.addView(scrollContainer, scrollViewParams);
        optionsContainer.addView(setting);

        this.addView(optionsContainer, scrollLinearParams);

        maskView = new ImageView(context);
        maskView.setImageResource(R.drawable.home_bottom_button_mask);
        maskView.setScaleType(ImageView.ScaleType.FIT_XY);
        maskLayoutParams = new LayoutParams(dpToPx(40), dpToPx(20), Gravity.END | Gravity.CENTER_VERTICAL);
        // A raw 3 px, not converted through dpToPx.
        maskLayoutParams.rightMargin = 3;

        this.addView(maskView, maskLayoutParams);

        icon = new ImageView(context);
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(dpToPx(15), dpToPx(15));
        imageLayoutParams.gravity = Gravity.CENTER;

        buttonContainer = new RelativeLayout(context);
        buttonContainer.setGravity(Gravity.CENTER);
        buttonContainer.addView(icon, imageLayoutParams);

        // MATCH_PARENT width at first; onAnimationCancel later narrows it to collapsedWidth when
        // it re-adds the container.
        buttonLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.END);
        buttonLayoutParams.rightMargin = 1;

        this.addView(buttonContainer, buttonLayoutParams);

        buttonContainer.setOnClickListener(this);

        // Every new instance starts hidden, so a caller must pass another mode to show the button.
        setMode(1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        parentView = (View) getParent();

        viewHeight = getHeight();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Remove all views in the expand container
     */
    public void clearContent() {
        scrollContent.removeAllViews();
    }

    /**
     * Sets the display mode, collapsing the view first if it is expanded.
     */
    public void setMode(int mode) {
        this.mode = mode;
        // Forces an immediate collapse. The start and end callbacks are called by hand with a null
        // animator so the button container is removed and then re-added at the collapsed width, as
        // after a real animation.
        if (expanded) {
            try {
                animator.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            expanded = false;
            onAnimationStart(null);
            setWidth(collapsedWidth);
            scrollView.setAlpha(0);
            onAnimationEnd(null);
        }
        // Both branches empty the scroll content, so switching modes always discards the added
        // views.
        if (mode == 1) {
            scrollView.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
            setClickable(true);
            clearContent();
        } else {
            setClickable(false);
            setFocusable(false);
            scrollView.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            clearContent();
        }
    }

    /**
     * Set the max width permitted for auto expand
     */
    public void setMaxWidth(int max) {
        maxWidth = max;
    }

    /**
     * {@inheritDoc} Auto expand/collapse depending on current state of the
     * view.
     */
    @Override
    public void onClick(View v) {
        // Measured here instead of at attach time, so the view must have completed a layout pass
        // before the first click.
        if (collapsedWidth == -1) {
            collapsedWidth = getMeasuredWidth();
        }
        if (maxWidth == -1) {
            // With no explicit maximum, the view may grow into the rest of the parent. For
            // example, a parent of 1080 px and a collapsed width of 120 px give 960 px.
            maxWidth = parentView.getMeasuredWidth() - collapsedWidth;
        }
        // Keeps the range non-shrinking, so expanding never makes the view narrower than
        // collapsed.
        if (maxWidth < collapsedWidth) {
            maxWidth = collapsedWidth;
        }

        // The flag flips on every click, but the animator only runs in mode 0. In other modes no
        // frames arrive and the width stays where it was.
        if (!expanded) {
            expanded = true;
            startAnimation(collapsedWidth, maxWidth);
        } else {
            expanded = false;
            startAnimation(maxWidth, collapsedWidth);
        }

        if (mode == 0 && !animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * Creates the value animator from begin to end.
     * 
     * @param begin start value
     * @param end target value
     */
    private void startAnimation(int begin, int end) {
        // A new animator is created each time with this view as its listener; 150 ms for either
        // direction.
        animator = ValueAnimator.ofInt(begin, end);
        animator.setDuration(150);
        animator.addListener(this);
        animator.addUpdateListener(this);
    }

    /**
     * {@inheritDoc}
     * 
     * Updates the current value to the layout params.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Animated width in pixels between begin and end; the alpha below uses the fraction so the
        // fade tracks progress independently of the pixel range.
        int animatedValue = (Integer) animation.getAnimatedValue();
        setWidth(animatedValue);

        // For example, at fraction 0.4 the content alpha is 0.4 while expanding and 0.6 while
        // collapsing.
        if (expanded) {
            scrollView.setAlpha(animation.getAnimatedFraction());
        } else {
            scrollView.setAlpha(1.0f - animation.getAnimatedFraction());
        }
    }

    /**
     * Updates the view's width.
     * 
     * @param width new width
     */
    private void setWidth(int width) {
        // Assumes the view already has layout params from its parent; getLayoutParams returns null
        // before it is added to one.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        requestLayout();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAnimationCancel(Animator animator) {

        // The button shrinks to the collapsed width so it covers only the right edge and leaves
        // the revealed content clickable.
        buttonLayoutParams.width = collapsedWidth;

        // addView throws when the container is still attached. This happens after a cancel, since
        // ValueAnimator reports cancel and then end, and both callbacks re-add it; the catch
        // absorbs that exception.
        try {
            updateBackground();
            addView(buttonContainer, buttonLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        // End and cancel share the same restore steps.
        onAnimationCancel(animator);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAnimationRepeat(Animator animator) {}

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAnimationStart(Animator animator) {
        // Removing the button container during the animation takes it out of the touch path until
        // onAnimationEnd or onAnimationCancel puts it back.
        removeView(buttonContainer);
    }

    /**
     * Converts dp to px.
     * 
     * @param dp dp value to be converted
     * @return pixel value of the dp
     */
     public int dpToPx(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 15dp at density 2.625 is 39.375 + 0.5 =
        // 39.875, which truncates to 39.
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    /**
     * Hides the mask and updates the icon's background depending on whether the view is expanded.
     * Does nothing in mode 1.
     */

     public void updateBackground() {
        if (mode != 1) {
            // An empty listener makes this view clickable, so taps on it stop here instead of
            // passing to views behind it.
            this.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            // The mask is hidden in both states; only the icon background differs.
            if (expanded) {
                maskView.setVisibility(View.GONE);
                // A zero resource id falls back to a solid colour: yellow when expanded, green
                // when collapsed.
                if (expandedBackgroundRes != 0) {
                    icon.setBackgroundResource(expandedBackgroundRes);
                } else {
                    icon.setBackgroundDrawable(new ColorDrawable(Color.YELLOW));
                }

            } else {
                maskView.setVisibility(View.GONE);
                if (collapsedBackgroundRes != 0) {
                    icon.setBackgroundResource(collapsedBackgroundRes);
                } else {
                    icon.setBackgroundDrawable(new ColorDrawable(Color.GREEN));
                }
            }
        }
    }

    /**
     * @param optionsListener the optionsListener to set
     */
    public void setOptionsListener(OptionsListener optionsListener) {
        this.optionsListener = optionsListener;
    }


}
