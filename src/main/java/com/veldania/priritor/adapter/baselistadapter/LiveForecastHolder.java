/*
 * Renders a live-stream preview card and handles its subscription. Binding sizes the cover from
 * the item's image ratio and shows the subscribe or subscribed button from the stored status. It
 * then either runs a countdown to the start or switches straight to the live state. Taps send add
 * or remove subscription requests, whose results update the buttons and the item's status, or open
 * the stream or its page, depending on whether it has begun and on liveType, which comes from the
 * category.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.live.activity.LiveMeetingActivity;
import com.veldania.priritor.live.activity.LiveSkipActivity;
import com.veldania.priritor.live.activity.LiveWebActivity;
import com.veldania.priritor.module.listmodule.LiveForecastBean;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.InvokeUtils;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.live.views.CountdownView;
import app.forum.ScreenUtil;
import app.live.ForeshowRequest;
import stats.AnalyticsTracker;
import statistics.EventTracker;
import http.Request;
import http.RequestListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 直播预告item
 */
public final class LiveForecastHolder extends BaseViewHolder implements RequestListener {
    private ZSImageView coverImage;
    private CountdownView countdownView;
    /**
     * Shadows the base class titleView; this one is the forecast title, while the base field still
     * holds any view with id title for read color and sizing.
     */
    private TextView titleView;
    private TextView subscribeButton;
    private TextView successButton;
    private int screenWidth;
    /**
     * Set to the full screen width in the constructor and used as the cover's pixel width.
     */
    private int cardWidth;
    private LinearLayout bottomLayout;

    /**
     * The item bound most recently; listenerFor compares against it to tell whether a response
     * still belongs to this card.
     */
    private LiveForecastBean forecast;

    private String category;
    // 互动直播 1,会议直播 2
    private int liveType;

    public LiveForecastHolder(Context context, int viewtype, int bottomType, BaseListAdapter adapter) {
        super(context, viewtype, bottomType, adapter);
        screenWidth = ScreenUtil.getScreenWidth(context);
        cardWidth = screenWidth;
    }

    @Override
    public View getView() {
        itemView = View.inflate(context, R.layout.listitem_live_forecast, null);
        coverImage = (ZSImageView) itemView.findViewById(R.id.forecast_image);
        countdownView = (CountdownView) itemView.findViewById(R.id.forecast_countdown);
        titleView = (TextView) itemView.findViewById(R.id.forecast_title);
        subscribeButton = (TextView) itemView.findViewById(R.id.forecast_button);
        successButton = (TextView) itemView.findViewById(R.id.forecast_success_button);
        bottomLayout = (LinearLayout) itemView.findViewById(R.id.bottomView);

        return super.getView();
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        forecast = (LiveForecastBean) adapter.getItem(position);

        coverImage.setVisibility(View.VISIBLE);
        // The default ratio of 2.0 makes the cover half as tall as it is wide when the item gives
        // no positive ratio.
        double ratio = 2.0;

        category = forecast.getCategory();
        if (category == null)
            category = "";
        // Only these prefixes set liveType. Any other category gets 0.
        liveType = 0;
        if (category.startsWith("互动直播")) {
            liveType = 1;
        } else if (category.startsWith("会议直播")) {
            liveType = 2;
        }

        if (forecast.getImgRatio() > 0) {
            // imgRatio divided by 100 and rounded to two places gives width over height: 150 gives
            // 1.50, so a 1080 px card gets a 720 px tall cover. Formatting with Locale.US keeps a
            // dot separator, so parseDouble can read the string back in any locale.
            ratio = Double.parseDouble(new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US)).format(forecast.getImgRatio() / 100.0));
        }
        coverImage.setAspectRatio((float) ratio);

        // The cover's parent must be a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.width = cardWidth;
        layoutParams.height = (int) (cardWidth / ratio);

        coverImage.setLayoutParams(layoutParams);

        String bigImgUrl = forecast.getBigImgUrl();
        loadImage(coverImage, bigImgUrl, R.drawable.default_big, null);

        // subscription state
        int userStatus = forecast.getUserForeshowStatus();
        // Statuses other than 0 and 1 leave both buttons as the layout or an earlier bind left
        // them.
        if (userStatus == 0) { // to subscriber
            setButtonVisibility(View.VISIBLE, View.GONE);

        } else if (userStatus == 1) { // subscribe already
            setButtonVisibility(View.GONE, View.VISIBLE);

        }

        // A positive interval runs the countdown and switches the card to the live state when it
        // ends; zero or less goes live at once and stops any running countdown.
        long interval = StringUtils.getForeshowInterval(forecast.getBeginTime(), forecast.getServerCurrentTime(),
                forecast.getLiveForeshowId());
        if (interval > 0) {
            countdownView.setTime(interval);
            countdownView.start();
            countdownView.setOnCountdownFinishListener(new CountdownView.OnCountdownFinishListener() {
                @Override
                public void onFinish() {
                    showLiving();
                }
            });

        } else {
            showLiving();
            countdownView.stop();
        }

        updateTitleVisibility(interval);

        // Listeners are set again on every bind; onClick tells the three views apart by id.
        coverImage.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        successButton.setOnClickListener(this);
    }

    /**
     * Shows the title in place of the countdown, hides both subscription buttons, and labels the
     * footer title if the footer has one.
     */
    private void showLiving() {
        updateTitleVisibility(0);
        setButtonVisibility(View.GONE, View.GONE);
        TextView textView = (TextView) bottomLayout.findViewById(R.id.bottom8_title);
        if (textView != null) {
            textView.setText("正在直播");
        }

    }

    /**
     * The title text is filled in only once the countdown is over; while it runs, the title stays
     * hidden.
     */
    private void updateTitleVisibility(long interval) {
        if (interval <= 0) {
            titleView.setText(forecast.getTitle());
            setCountdownVisibility(View.GONE, View.VISIBLE);
        } else {
            setCountdownVisibility(View.VISIBLE, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each request carries a listener tied to the current item, so a late response after the
        // card is rebound does not change the new item's buttons.
        if (v.getId() == subscribeButton.getId()) {
            ForeshowRequest.sendAddForeshow(String.valueOf(forecast.getLiveForeshowId()), listenerFor(forecast));
            // 统计:点击订阅数量
            AnalyticsTracker.onEvent(context, "toutiao.bespeak.click", null);
            EventTracker.onEvent(context, "toutiao.bespeak.click");
        } else if (v.getId() == successButton.getId()) {
            ForeshowRequest.sendDelForeshow(String.valueOf(forecast.getLiveForeshowId()), listenerFor(forecast));
        } else if (v.getId() == coverImage.getId()) {
            // After the start time, liveType 1 opens LiveSkipActivity, and any other value,
            // including 0, opens LiveMeetingActivity. Before it, invoke type 85 opens the web page
            // with a host flag and the subscription state, and other types go through InvokeUtils.
            if (System.currentTimeMillis() > forecast.getBeginTime()) {
                if (liveType == 1) {
                    LiveSkipActivity.start(context, String.valueOf(forecast.getLiveForeshowId()), forecast.getBigImgUrl());
                } else {
                    LiveMeetingActivity.start(context, String.valueOf(forecast.getLiveForeshowId()), forecast.getBigImgUrl());
                }
            } else {
                if (forecast.getInvoke().getType() != 85) {
                    InvokeUtils.invoke(context, forecast.getInvoke());
                } else {
                    // The user id must be non-null here, since equals is called on it to decide
                    // whether the viewer is the host.
                    String userId = UserManager.getInstance().getUserId();
                    LiveWebActivity.startWithType(
                            context,
                            forecast.getUrl(),
                            forecast.getBeginTime(),
                            forecast.getTitle(),
                            userId.equals(String.valueOf(forecast.getHostId())),
                            forecast.getLiveForeshowId() + "",
                            forecast.getUserForeshowStatus() == 1,
                            liveType);
                }
            }

            // 直播预告点击
            AnalyticsTracker.onEvent(context, "toutiao.trailer.click", null);
            EventTracker.onEvent(context, "toutiao.trailer.click");
        }
    }

    /**
     * Routes a response to this holder only while the requested item is still bound; otherwise
     * only that item's stored status is updated.
     */
    private RequestListener listenerFor(final LiveForecastBean bean) {
        return new RequestListener() {
            @Override
            public void onRequestCompleted(Request request) {
                // Reference comparison: true only while this holder is still bound to the same
                // object. For an old item, code 210012 stores status 1 and 210013 stores 0,
                // without touching any views.
                if (bean == forecast) {
                    LiveForecastHolder.this.onRequestCompleted(request);
                } else if (request.getCode() == 210012) {
                    bean.setUserForeshowStatus(1);
                } else if (request.getCode() == 210013) {
                    bean.setUserForeshowStatus(0);
                }
            }

            @Override
            public void onRequestFailed(Request request) {
                if (bean == forecast) {
                    LiveForecastHolder.this.onRequestFailed(request);
                } else {
                    ToastUtil.show(context, context.getResources().getString(R.string.sub_group_fail), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onRequestCancelled(Request request) {
                // Cancellation is forwarded whichever item is bound; the holder's own handler does
                // nothing.
                LiveForecastHolder.this.onRequestCancelled(request);
            }
        };
    }

    private void setButtonVisibility(int subscribeState, int successState) {
        subscribeButton.setVisibility(subscribeState);
        successButton.setVisibility(successState);
    }

    private void setCountdownVisibility(int countdownState, int titleState) {
        countdownView.setVisibility(countdownState);
        titleView.setVisibility(titleState);
    }

    @Override
    public void onRequestCompleted(Request request) {
        // Code 210012 shows the subscribed button and stores status 1; 210013 shows the subscribe
        // button and stores 0; other codes change nothing.
        switch (request.getCode()) {
            case 210012:
                setButtonVisibility(View.GONE, View.VISIBLE);
                forecast.setUserForeshowStatus(1);
                break;
            case 210013:
                setButtonVisibility(View.VISIBLE, View.GONE);
                forecast.setUserForeshowStatus(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(Request request) {
        // 210012 stores 0 and 210013 stores 1, the reverse of the success path. The buttons are
        // left as they are, and the failure toast is shown for every code.
        switch (request.getCode()) {
            case 210012:
                forecast.setUserForeshowStatus(0);
                break;
            case 210013:
                forecast.setUserForeshowStatus(1);
                break;
            default:
                break;
        }
        ToastUtil.show(context, context.getResources().getString(R.string.sub_group_fail), Toast.LENGTH_SHORT);
        ToastUtil.cancel();
    }

    @Override
    public void onRequestCancelled(Request request) {

    }
}
