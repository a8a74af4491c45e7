package live.engine;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.GiftWithUerInfo;

import java.util.Arrays;

/**
 * 大礼物的全屏动画：礼物图放大渐隐，播完移除。只有 animatedGiftIds 里的礼物（名称也要对上）有本地动画
 */
public class GiftAnimationView {

    /** 有全屏动画的礼物：id 与名称一一对应，动画图为 ANIMATION_IMAGES 里同一位置的图 */
    public static final String[] animatedGiftIds = {"13", "14"};
    public static final String[] animatedGiftNames = {"跑车", "游艇"};
    private static final int[] ANIMATION_IMAGES = {R.drawable.live_gift13, R.drawable.live_gift14};
    private static final long DURATION = 2500L;

    public final Handler handler = new Handler();
    private final Context context;
    private final ViewGroup rootView;
    private GiftWithUerInfo gift;

    public GiftAnimationView(Context context, ViewGroup rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public void setGift(GiftWithUerInfo gift) {
        this.gift = gift;
    }

    public void play() {
        int index = Arrays.asList(animatedGiftIds).indexOf(gift.getGiftInfo().getGiftId());
        final ImageView image = new ImageView(context);
        image.setImageResource(ANIMATION_IMAGES[index]);
        rootView.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        image.setScaleX(0.5f);
        image.setScaleY(0.5f);
        image.animate().scaleX(1.2f).scaleY(1.2f).alpha(0f).setDuration(DURATION);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.removeView(image);
            }
        }, DURATION);
    }
}
