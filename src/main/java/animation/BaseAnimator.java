package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画基类：包着一个系统 Animator，把开始、结束、取消转给 Listener
 */
public abstract class BaseAnimator {

    public interface Listener {
        void onStart(BaseAnimator animation);

        void onEnd(BaseAnimator animation);

        void onCancel(BaseAnimator animation);
    }

    protected final Animator animator;
    private final List<Listener> listeners = new ArrayList<Listener>();

    protected BaseAnimator(Animator animator) {
        this.animator = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (Listener listener : new ArrayList<Listener>(listeners)) {
                    listener.onStart(BaseAnimator.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (Listener listener : new ArrayList<Listener>(listeners)) {
                    listener.onEnd(BaseAnimator.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (Listener listener : new ArrayList<Listener>(listeners)) {
                    listener.onCancel(BaseAnimator.this);
                }
            }
        });
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void start() {
        animator.start();
    }
}
