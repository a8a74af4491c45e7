/*
 * Implements a slide-in gift picker for a live room. It shows a paged grid of gifts, eight per
 * page, the user's balance, and a combo counter in an external gift banner. setGifts splits the
 * list into pages and sets up the pager. Selections come back through onGiftSelected, which either
 * raises the count of the gift already in the banner or sends the pending one and starts a new
 * combo. A delayed Handler message then sends the pending gift after checking price times count
 * against the balance, and results go to the RoomCallback given to bindGiftView; selections are
 * ignored until that call supplies the banner root.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.GiftInfo;

import adapters.GiftPagerAdapter;
import listeners.RoomCallback;

import java.util.ArrayList;

/**
 * 礼物市场弹出框
 */
public class LiveGiftMarketView extends LinearLayout implements View.OnClickListener, GiftPagerAdapter.OnGiftClickListener {

    private static final String TAG = LiveGiftMarketView.class.getSimpleName();

    /**
     * Pages of at most eight gifts each; setLoadingVisible checks it, so the spinner shows while
     * it is empty.
     */
    private ArrayList<ArrayList<GiftInfo>> giftPages;
    private RoomCallback giftView;
    private IndicatorView indicator;
    private TextView balanceView;
    private ZSImageView giftImage;
    private RelativeLayout giftRoot;
    private TextView giftCountView;
    private TextView payButton;
    private View outsideView;
    private ViewPager viewPager;
    private GiftPagerAdapter pagerAdapter;
    
    private Context context;
    /**
     * The gift being comboed and not yet sent; it is cleared after sending or when the balance
     * cannot cover it.
     */
    private GiftInfo lastGift;
    private Animation showAnimation;
    private Animation hideAnimation;
    private Animation giftAnimation;
    private float balance;
    /**
     * Set by show and cleared by the first outside tap, so further outside taps do not call hide
     * again.
     */
    private boolean dialogShowing;
    /**
     * True while the banner entry animation runs; selections are dropped during that time.
     */
    private boolean animating;
    /**
     * Once canAffordGift sets this, selections and sends are blocked until
     * clearInsufficientBalance resets it.
     */
    private boolean insufficientBalance = false;
    private FrameLayout loadingRoot;
    private BallSpinLoadingView loadingView;

    public LiveGiftMarketView(Context context) {
        this(context, null);
    }

    public LiveGiftMarketView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LiveGiftMarketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.live_gift_market_dialog_layout, this);
        giftPages = new ArrayList<ArrayList<GiftInfo>>();
        loadingRoot = (FrameLayout) findViewById(R.id.loadingViewRoot);
        outsideView = findViewById(R.id.outside);
        loadingView = new BallSpinLoadingView(this.context);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(layoutParam);
        loadingRoot.addView(loadingView);
        viewPager = (ViewPager) findViewById(R.id.vp_share_live_dialog);
        indicator = (IndicatorView) findViewById(R.id.id_indicator);
        payButton = (TextView) findViewById(R.id.tv_live_giftmarket_pay);
        balanceView = (TextView) findViewById(R.id.tv_live_giftmarket_balance);
        // giftPages is still empty here, so the loading spinner starts out visible.
        setLoadingVisible(loadingView, loadingRoot);
        payButton.setOnClickListener(this);
        outsideView.setOnClickListener(this);
        showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.live_gift_market_in);
        hideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.live_gift_market_out);
    }

    public final void bindGiftView(RoomCallback liveGiftView, RelativeLayout rootView) {
        giftView = liveGiftView;
        giftRoot = rootView;
    }

    /**
     * The displayed value is cut to an int, so 12.8 shows as 12, but the full float is kept for
     * the affordability checks.
     */
    public final void setBalance(float sybCount) {
        balance = sybCount;
        if (balanceView != null) {
            balanceView.setText((int) sybCount + "");
        }
    }

    // 每页8个礼物
    public final void setGifts(ArrayList<GiftInfo> allGiftInfoList) {
        // Drains the caller's list while paging it, so the argument is empty afterwards, and
        // resets each gift's current count to its limit; 19 gifts give pages of 8, 8 and 3. Pages
        // are appended to any already present.
        if (allGiftInfoList != null) {
            ArrayList<GiftInfo> giftInfos = new ArrayList<GiftInfo>();
            while (allGiftInfoList.size() > 0) {
                GiftInfo firstGiftInfo = allGiftInfoList.remove(0);
                giftInfos.add(firstGiftInfo);
                firstGiftInfo.setCurrentCount(firstGiftInfo.getLimitCount());
                if (giftInfos.size() >= 8) {
                    giftPages.add(giftInfos);
                    giftInfos = new ArrayList<GiftInfo>();
                }
            }
            if (!giftInfos.isEmpty()) {
                giftPages.add(giftInfos);
            }
        }

        //添加到集合之后初始化适配器和监听
        pagerAdapter = new GiftPagerAdapter(context);
        pagerAdapter.setGiftPages(giftPages);
        pagerAdapter.setOnGiftClickListener(this);

        //设置ViewPager和指示器
        viewPager.setOffscreenPageLimit(giftPages.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        // Hides the spinner once at least one page exists.
        setLoadingVisible(loadingView, loadingRoot);
    }

    private void setLoadingVisible(View loadView, View LoadRootView) {
        if (giftPages.size() > 0) {
            loadView.setVisibility(View.INVISIBLE);
            LoadRootView.setVisibility(View.INVISIBLE);
        } else {
            loadView.setVisibility(View.VISIBLE);
            LoadRootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_live_giftmarket_pay) {
            giftView.onClear();
        } else if (v.getId() == R.id.outside && dialogShowing) {
            dialogShowing = false;
            hide();
        }
    }

    @Override
    public final void onGiftSelected(GiftInfo giftInfo) {
        if (animating || insufficientBalance) {
            return;
        }
        if (giftRoot == null) {
            return;
        }
        // The banner animation is loaded on first use and reused; its listener is set again on
        // each selection.
        if (giftAnimation == null) {
            giftAnimation = AnimationUtils.loadAnimation(context, R.anim.live_gift_market);
        }
        giftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (giftImage == null) {
            giftImage = (ZSImageView) giftRoot.findViewById(R.id.live_gift_img);
        }
        // The count label is looked up again on each selection, while the banner image is cached
        // after the first lookup.
        giftCountView = (TextView) giftRoot.findViewById(R.id.live_gift_num);
        // A vertical gradient spanning one text height colours the count digits.
        Shader shader = new LinearGradient(0, 0, 0, giftCountView.getTextSize(), context.getResources().getColor(R.color.live_gift_5d5_start),
                context.getResources().getColor(R.color.live_gift_5d5_end), Shader.TileMode.CLAMP);
        giftCountView.getPaint().setShader(shader);

        // The banner image's extra holds the id of the gift it currently shows, which decides
        // below between continuing a combo and starting a new one.
        String giftid = giftImage.getExtra();
        int count = 0;
        // The combo continues from the pending gift's count; with nothing pending it starts from
        // 0, so the first increment shows x1.
        if (lastGift != null) {
            count = lastGift.getGiftCount();
        }
        if (!TextUtils.isEmpty(giftid)) {
            if (TextUtils.equals(giftid, giftInfo.getGiftId())) {
                // Same gift while the banner is still visible: the count goes up without replaying
                // the animation, so a pending count of 3 becomes x4, and the send is rescheduled
                // for 2 s later.
                if (giftRoot.getVisibility() == View.VISIBLE) {
                    //显示状态不需要动画
                    count++;
                    giftCountView.setText("x" + count);
                    giftInfo.setGiftCount(count);
                    lastGift = giftInfo;
                    if (canAffordGift()) {
                        scheduleAutoHide(2000);
                    }
                } else {
                    // Same gift after the banner was hidden by a send: the count restarts at x1
                    // with the entry animation and a 2.2 s send delay.
                    giftCountView.setText("x1");
                    giftInfo.setGiftCount(1);
                    lastGift = giftInfo;
                    giftImage.startAnimation(giftAnimation);
                    giftRoot.setVisibility(View.VISIBLE);
                    if (canAffordGift()) {
                        scheduleAutoHide(2200);
                    }
                }
            } else {
                //之前选中了另一个礼物，先发送它！
                sendPendingGift();
                // Once the previous gift has been sent, the banner switches to this gift and
                // restarts at x1.
                giftImage.setImageURI(Uri.parse(giftInfo.getImageUrl()), ZSImageOptions.create(context, R.drawable.live_head_placeholder));
                giftImage.setExtra(giftInfo.getGiftId());
                giftCountView.setText("x1");
                giftInfo.setGiftCount(1);
                lastGift = giftInfo;
                giftImage.startAnimation(giftAnimation);
                giftRoot.setVisibility(View.VISIBLE);
                if (canAffordGift()) {
                    scheduleAutoHide(2200); // 当购买礼物余额不足时，不自动发送礼物
                }
            }
        } else {
            //第一次点击某个礼物
            giftImage.setImageURI(Uri.parse(giftInfo.getImageUrl()), ZSImageOptions.create(context, R.drawable.live_head_placeholder));
            giftImage.setExtra(giftInfo.getGiftId());
            giftCountView.setText("x1");
            giftInfo.setGiftCount(1);
            lastGift = giftInfo;
            giftImage.startAnimation(giftAnimation);
            giftRoot.setVisibility(View.VISIBLE);
            if (canAffordGift()) {
                scheduleAutoHide(2200); // 当购买礼物余额不足时，不自动发送礼物
            }
        }
    }

    /**
     * Clears any queued send first, so each selection restarts the timer and only the last one
     * fires; message 1 is what handleMessage maps to sendPendingGift.
     */
    private void scheduleAutoHide(long time) {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, time);
    }

    /**
     * Compares price times count with the balance; price 10 with count 4 needs 40. On failure it
     * drops the pending gift, hides the banner, blocks further selections and calls onReset, and
     * the caller then schedules no send.
     */
    private boolean canAffordGift() {
        float totalPrice = lastGift.getGiftPrice() * lastGift.getGiftCount();
        if (balance < totalPrice) {
            // 当前余额小于最后的礼物金额，清空礼物并通知
            lastGift = null;
            // 重置礼物动画
            giftRoot.setVisibility(GONE);
            insufficientBalance = true;
            // 通知购买礼物余额不足
            giftView.onReset();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 发送延迟的礼物
     */
    public Handler handler = new Handler () {
        @Override
        public void handleMessage(Message what) {
            switch (what.what) {
                case 1: {
                    sendPendingGift();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Does nothing when no gift is pending or while blocked. It checks the balance again because
     * setBalance may have changed it since scheduling, and a gift priced 0 also broadcasts
     * FREE_GIFT_SEND with its id. In both outcomes the pending gift is cleared, so the next
     * selection starts a new combo.
     */
    private void sendPendingGift() {
        if (lastGift == null || insufficientBalance) {
            return;
        }
        giftRoot.setVisibility(View.GONE);
        float totalPrice = lastGift.getGiftPrice() * lastGift.getGiftCount();
        if (balance >= totalPrice) {
            giftView.onGiftReceived(lastGift);
            if (lastGift.getGiftPrice() == 0) {
                Intent intent = new Intent();
                intent.putExtra("GiftId", lastGift.getGiftId());
                intent.setAction("FREE_GIFT_SEND");
                context.sendBroadcast(intent);
            }
            lastGift = null;
        } else {
            // 当前余额小于最后的礼物金额，清空礼物并通知余额不足
            giftView.onReset();
            lastGift = null;
        }
    }

    public final void clearInsufficientBalance(boolean gotoPayDialogShowing) {
        insufficientBalance = false;
    }

    /**
     * The panel turns visible when the show animation starts, and setLoading(true) is passed to
     * the room callback at that point.
     */
    public final void show() {
        dialogShowing = true;
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(VISIBLE);
                giftView.setLoading(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        startAnimation(showAnimation);
    }

    /**
     * Visibility becomes GONE only when the hide animation ends, so the panel stays on screen
     * while it slides out.
     */
    public final void hide() {
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                giftView.setLoading(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        startAnimation(hideAnimation);
    }
}
