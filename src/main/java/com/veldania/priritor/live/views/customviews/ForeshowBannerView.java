/*
 * Shows a banner row with a count and a rotating title taken from a list of RollImgList items,
 * cross-fading between two stacked layouts. Call attachTo first, then setForeshowData, then
 * startRolling. A single-thread scheduler ticks every 4 seconds and only posts a message. The
 * Handler then writes the next title into the hidden side, advances index and swaps which side is
 * visible. Clicks on the row reach clickListener through ForeshowClickHandler.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.RollImgList;
import com.veldania.priritor.utils.DensityUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Des: 直播预告banner
 */
public final class ForeshowBannerView {

    private Context context;
    private View rootView;
    /**
     * 1 while the front layout is showing, 2 while the back one is; setSideVisibility keeps it
     * current.
     */
    private int currentSide = 1;
    private LinearLayout frontLayout;
    private LinearLayout backLayout;
    private List bannerList;
    private TextView backText;
    /**
     * List position of the title last brought into view; it advances by one per tick and wraps at
     * the list size.
     */
    private int index = 0;
    private int step = 1;
    private LinearLayout.LayoutParams layoutParams;
    private TextView frontText;
    private TextView countText;
    private int foreshowCount;
    ForeshowClickListener clickListener;
    private ScheduledExecutorService scheduler;
    private Animation fadeIn;
    private Animation fadeOut;

    public ForeshowBannerView(Context context) {
        this.context = context;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 50));
        fadeIn = AnimationUtils.loadAnimation(this.context, R.anim.anim_comm_fade_in);
        fadeOut = AnimationUtils.loadAnimation(this.context, R.anim.anim_comm_fade_out);
    }


    public final void attachTo(LinearLayout ll_introduce) {
        rootView = View.inflate(context, R.layout.live_more_forword, null);
        countText = (TextView) rootView.findViewById(R.id.more_forecast_count);
        frontLayout = (LinearLayout) rootView.findViewById(R.id.ll_front);
        backLayout = (LinearLayout) rootView.findViewById(R.id.ll_back);
        frontText = (TextView) rootView.findViewById(R.id.tv_front);
        backText = (TextView) rootView.findViewById(R.id.tv_back);
        rootView.setOnClickListener(new ForeshowClickHandler(this));
        ll_introduce.addView(rootView, layoutParams);
    }

    /**
     * Needs attachTo first, since countText is used without a null check. A null list updates only
     * the count.
     */
    public final void setForeshowData(List foreshowBannerList, int foreshowCount) {
        this.bannerList = foreshowBannerList;
        this.foreshowCount = foreshowCount;
        String count = "" + foreshowCount;
        countText.setText(Html.fromHtml(String.format("<font color='#00a9eb'>%s</font><font color='#959595'>%s</font>", count, "场")));
        if (foreshowBannerList != null) {
            // Front shows item 0 and back holds item 1; with a single item the back stays blank.
            bindBanner(frontText, 0);
            bindBanner(backText, 1);
            setSideVisibility(View.VISIBLE, View.GONE);
        }
    }


    private void bindBanner(TextView textView, int index) {
        if (textView != null) {
            // Clearing first means a position past the list end leaves this side empty.
            textView.setText("");
            if (bannerList == null || bannerList.size() <= index) {
                return;
            }
            String imgUrl = ((RollImgList) bannerList.get(index)).getTitle();
            // An empty title hides the enclosing layout but keeps its space; the text view's
            // parent must be a LinearLayout for the cast.
            if (!TextUtils.isEmpty(imgUrl)) {
                ((LinearLayout) textView.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) textView.getParent()).setVisibility(View.INVISIBLE);
            }
            textView.setText(imgUrl);
        }
    }

    private void setSideVisibility(int frontVisibility, int backVisibility) {
        frontLayout.setVisibility(frontVisibility);
        backLayout.setVisibility(backVisibility);
        if (frontVisibility == View.VISIBLE) {
            currentSide = 1;
        }
        if (backVisibility == View.VISIBLE) {
            currentSide = 2;
        }
    }

    public final void startRolling() {
        if (bannerList != null && bannerList.size() > 1) {
            // A running scheduler is reused, so repeated calls don't stack extra roll tasks, while
            // a shut-down one is replaced. The first tick comes after 1 second.
            if (scheduler == null || scheduler.isShutdown()) {
                scheduler = Executors.newSingleThreadScheduledExecutor();
                scheduler.scheduleAtFixedRate(new RollTask(), 1, 4, TimeUnit.SECONDS);
            }
        } else if (bannerList != null && bannerList.size() <= 1) {
            stopRolling();
        }
    }

    public final void stopRolling() {
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    /**
     * Created on the constructing thread, so the view changes below run there rather than on the
     * scheduler thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (bannerList == null || bannerList.size() == 0) {
                    return false;
                }
                int size = bannerList.size();
                // With 3 titles and index 2, nextIndex is (2+1)*1 % 3 = 0, so the cycle wraps; the
                // modulo keeps it below size.
                int nextIndex = (index + 1) * step % size;
                if (nextIndex < size) {
                    if (currentSide == 1) {
                        bindBanner(backText, nextIndex);
                    } else {
                        bindBanner(frontText, nextIndex);
                    }
                }
                index = (index + 1) % size;
                // The side that was hidden, now holding the next title, fades in while the visible
                // one fades out.
                if (currentSide == 1) {
                    frontLayout.startAnimation(fadeOut);
                    backText.startAnimation(fadeIn);
                    setSideVisibility(View.GONE, View.VISIBLE);
                } else {
                    frontText.startAnimation(fadeIn);
                    backLayout.startAnimation(fadeOut);
                    setSideVisibility(View.VISIBLE, View.GONE);
                }
            }
            return false;
        }
    });

    public final void setOnForeshowClickListener(ForeshowClickListener onForeshowClick) {
        this.clickListener = onForeshowClick;
    }

    public final void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public final void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public interface ForeshowClickListener {
        void onClick();
    }

    private final class RollTask implements Runnable {
        @Override
        public final void run() {
            // Runs on the scheduler thread, so it only posts message 0 and leaves all view work to
            // the handler.
            Message msg = handler.obtainMessage(0);
            handler.sendMessage(msg);
        }
    }
}
