package animation;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/**
 * 数值动画：在给定的几个整数间变化，每帧回调 UpdateListener，用 getAnimatedValue 取当前值
 */
public class NumberAnimator extends BaseAnimator {

    public interface UpdateListener {
        void onUpdate(NumberAnimator animation);
    }

    private NumberAnimator(ValueAnimator animator) {
        super(animator);
    }

    public static NumberAnimator ofInt(int[] values) {
        return new NumberAnimator(ValueAnimator.ofInt(values));
    }

    public NumberAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void addUpdateListener(final UpdateListener listener) {
        ((ValueAnimator) animator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onUpdate(NumberAnimator.this);
            }
        });
    }

    public Object getAnimatedValue() {
        return ((ValueAnimator) animator).getAnimatedValue();
    }
}
