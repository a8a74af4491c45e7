/*
 * Shows a full-size loading overlay made of a blurred copy of a caller-supplied bitmap as the
 * backdrop, an animated frame drawable and a text label. Callers drive it through showLoading. On
 * VISIBLE it blurs the bitmap through blurBackground, falls back to a fixed error image when that
 * yields nothing, and starts the animation. On any other visibility it stops the animation and
 * clears the images, then applies the visibility.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.utils.ImageBlurUtils;

public class LiveBlurImageLoadingView extends RelativeLayout {

    public static final String TAG = LiveBlurImageLoadingView.class.getSimpleName();

    private ImageView loadingImage;
    private ImageView backgroundView;
    private TextView loadingText;
    private AnimationDrawable animationDrawable;

    public LiveBlurImageLoadingView(Context context) {
        this(context, null);
    }

    public LiveBlurImageLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The layout is inflated into this view itself, so the three child lookups below must come
     * after the inflate.
     */
    public LiveBlurImageLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.live_blur_image_loading, this);
        backgroundView = (ImageView) findViewById(R.id.iv_blur_bg);
        loadingImage = (ImageView) findViewById(R.id.iv_blur_loading);
        loadingText = (TextView) findViewById(R.id.tv_blur_loading);
    }

    /**
     * Both branches end by applying the visibility, so INVISIBLE and GONE take the same teardown
     * path.
     */
    public final void showLoading(int visibility, Bitmap bgBitmap, String loadingText) {
        if (visibility == VISIBLE) {
            Bitmap blurBackground = blurBackground(bgBitmap);
            if (blurBackground != null) {
                backgroundView.setImageBitmap(blurBackground);
            } else {
                backgroundView.setImageResource(R.drawable.live_skip_default_error_bg);
            }
            loadingImage.setBackgroundResource(R.drawable.blur_loading_animation);
            this.loadingText.setText(loadingText);
            // The animation is read back from the background that was just set, so the cast relies
            // on blur_loading_animation being an animation-list drawable; it is kept in a field so
            // the hide branch can stop it.
            animationDrawable = (AnimationDrawable) loadingImage.getBackground();
            animationDrawable.start();
        } else {
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            // Dropping the reference means a later show works with the drawable freshly read from
            // the new background.
            animationDrawable = null;
            if (loadingImage != null) {
                loadingImage.setImageBitmap(null);
            }
            if (backgroundView != null) {
                backgroundView.setImageBitmap(null);
            }
        }
        setVisibility(visibility);
    }

    /**
     * Returns null when no bitmap is given or when the blur call throws; showLoading treats null
     * as the cue to show the default error background instead.
     */
    private Bitmap blurBackground(Bitmap bgBitmap) {
        Bitmap bitmap = null;
        if (bgBitmap != null) {
            try {
                bitmap = ImageBlurUtils.blur(getContext(), bgBitmap, 10f);
            } catch (Exception e) {
            }
        }
        return bitmap;
    }
}
