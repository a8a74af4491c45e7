package com.veldania.priritor.live.views.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veldania.priritor.live.R;

import java.util.Random;

/**
 * 点赞飘心：每次 addHeart 从底部中间飘起一颗心，边飘边左右摆动、渐隐，飘完移除。
 * 同一个用户的心颜色固定
 */
public class HeartLayout extends RelativeLayout {

    private static final int[] HEARTS = {R.drawable.chat_heart_1, R.drawable.chat_heart_2, R.drawable.chat_heart_3,
            R.drawable.chat_heart_4, R.drawable.chat_heart_5, R.drawable.chat_heart_6, R.drawable.chat_heart_7,
            R.drawable.chat_heart_8, R.drawable.chat_heart_9, R.drawable.chat_heart_10, R.drawable.chat_heart_11,
            R.drawable.chat_heart_12};
    private static final long DURATION = 3000L;

    private final Random random = new Random();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(String userId) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(HEARTS[Math.abs(String.valueOf(userId).hashCode() % HEARTS.length)]);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);

        float swing = (random.nextFloat() - 0.5f) * getWidth() / 2;
        heart.animate().translationY(-getHeight() * (0.6f + random.nextFloat() * 0.3f)).translationX(swing)
                .alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(heart);
                    }
                });
    }
}
