package live.engine;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.GiftInfo;
import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.model.LiveUserInfo;
import com.veldania.priritor.live.model.MemberShowInfo;
import com.veldania.priritor.utils.DensityUtils;

/**
 * 一条礼物展示栏：start 后不断向 GiftPollListener 要礼物，有就显示"头像 昵称 送出 礼物 x数量"几秒，
 * 再要下一个。点头像把送礼的人交给 GiftEventListener
 */
public class GiftShowManager {

    public interface GiftPollListener {
        /** 取下一个要显示的礼物，没有时返回 null */
        GiftWithUerInfo pollGift(GiftShowManager source);
    }

    public interface GiftEventListener {
        void updateMemberInfo(MemberShowInfo memberShowInfo);
    }

    private static final long POLL_INTERVAL = 300L;
    private static final long SHOW_TIME = 3000L;

    public final Handler handler = new Handler();
    private final Context context;
    private final LinearLayout container;
    private final ZSImageView avatarView;
    private final TextView textView;
    private GiftPollListener pollListener;
    private GiftEventListener eventListener;
    private LiveUserInfo sender;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            GiftWithUerInfo gift = pollListener == null ? null : pollListener.pollGift(GiftShowManager.this);
            if (gift == null) {
                container.setVisibility(View.INVISIBLE);
                handler.postDelayed(this, POLL_INTERVAL);
            } else {
                showGift(gift);
                handler.postDelayed(this, SHOW_TIME);
            }
        }
    };

    public GiftShowManager(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        int size = DensityUtils.dip2px(context, 32);
        avatarView = new ZSImageView(context);
        container.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        textView.setPadding(DensityUtils.dip2px(context, 6), 0, 0, 0);
        container.addView(textView);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null && sender != null) {
                    eventListener.updateMemberInfo(new MemberShowInfo(sender.getUserId(), sender.getNickname(),
                            sender.getUserImage()));
                }
            }
        });
        container.setVisibility(View.INVISIBLE);
    }

    public void setGiftPollListener(GiftPollListener listener) {
        pollListener = listener;
    }

    public void setGiftEventListener(GiftEventListener listener) {
        eventListener = listener;
    }

    public void start() {
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    private void showGift(GiftWithUerInfo gift) {
        sender = gift.getUserInfo();
        GiftInfo info = gift.getGiftInfo();
        avatarView.setImageURI(sender.getUserImage(), ZSImageOptions.createCircle(context, R.drawable.live_default_head));
        textView.setText(sender.getNickname() + " " + context.getString(R.string.live_gift_send) + " "
                + info.getGiftName() + " x" + info.getGiftCount());
        container.setVisibility(View.VISIBLE);
    }
}
