/*
 * Shows a live-stream preview page. It loads a URL from the launch Intent into a WebView, counts
 * down to the start time, and lets a viewer book or cancel a reminder, or lets the host start the
 * stream. The static start methods pack the extras that onCreate reads back. A reminder tap sends
 * a request. Its completion is matched by request id in onRequestCompleted, which flips
 * hasOpenRemind, redraws the button and broadcasts the new state to local receivers.
 */
package com.veldania.priritor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.veldania.priritor.live.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.LiveRequestSender;
import com.veldania.priritor.live.utils.LiveActionUtils;
import com.veldania.priritor.live.views.CountdownView;
import com.veldania.priritor.live.views.LiveDialog;

@Instrumented
public class LiveWebActivity extends RightSwipeActivity implements View.OnClickListener, ResponseListener {
  private WebView                           webView;
  private View backButton;
  private TextView                          titleView;
  private String                            title;
  private boolean                           isHost;
  /**
   * Placeholder beside the reminder button; it is hidden together with the button for the host.
   */
  private FrameLayout                       forecastHolder;
  private String                            url;
  /**
   * Preview id, sent with reminder requests and broadcasts. For a meeting-type start it is parsed
   * with Integer.parseInt, so it must then be a decimal integer.
   */
  private String                            foreId;
  /**
   * Scheduled start in epoch milliseconds; it defaults to the current time when the extra is
   * absent, so no countdown is shown.
   */
  private long                              time;
  private TextView                          forecastButton;
  private CountdownView                     countdownView;
  private View                              forecastContainer;
  /**
   * Whether a reminder is booked. It changes only in onRequestCompleted, never at tap time, so the
   * button shows the old state until the server answers.
   */
  private boolean                           hasOpenRemind;
  /**
   * Defaults to 1 when the extra is absent. That covers every start() launch, and startWithType
   * called with 9999. Type 1 confirms into PushPublishLiveActivity; any other value into
   * LiveMeetingPushActivity.
   */
  int                                       liveType;
  private View                              startLiveView;
  /**
   * Set to "push" only by startWithType with liveType 9999; while it is "push", reminder taps are
   * ignored.
   */
  private String                            jumpFrom;
  
  LiveDialog                                dialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_live_web);
    setRightSwipeEnabled(true);
    countdownView = (CountdownView) findViewById(R.id.forecast_countdown);
    webView = (WebView) findViewById(R.id.live_web_content);

    startLiveView = findViewById(R.id.start_live);
    startLiveView.setOnClickListener(this);

    titleView = (TextView) findViewById(R.id.live_title);
    backButton = findViewById(R.id.live_web_back);
    backButton.setOnClickListener(this);
    forecastButton = (TextView) findViewById(R.id.fore_btn);
    forecastHolder = (FrameLayout) findViewById(R.id.fore_hold_place);
    forecastContainer = findViewById(R.id.fore_btn_content);
    forecastContainer.setOnClickListener(this);
    WebSettings ws = webView.getSettings();
    ws.setJavaScriptEnabled(true);
    ws.setJavaScriptCanOpenWindowsAutomatically(true);
    ws.setLoadsImagesAutomatically(true);
    ws.setUseWideViewPort(true);
    ws.setLoadWithOverviewMode(false);
    ws.setSaveFormData(false);
    ws.setSavePassword(false);
    ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
    ws.setSupportZoom(false);
    ws.setBuiltInZoomControls(false);
    ws.setSupportMultipleWindows(true);
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    // Returning true after loading the URL ourselves keeps every link inside this WebView instead
    // of handing it to an outside browser.
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view instanceof WebView) {
          WebviewInstrumentation.loadUrl(view, url);
        } else {
          view.loadUrl(url);
        }
        return true;
      }
    });

    Intent intent = getIntent();
    title = intent.getStringExtra("EXTRA_TITLE");
    url = intent.getStringExtra("EXTRA_URL");
    isHost = intent.getBooleanExtra("EXTRA_ISHOST", false);
    time = intent.getLongExtra("EXTRA_TIME", System.currentTimeMillis());
    foreId = intent.getStringExtra("EXTRA_FOREID");
    hasOpenRemind = intent.getBooleanExtra("EXTRA_HAS_OPEN_REMIND", false);
    jumpFrom = intent.getStringExtra("EXTRA_JUMP_FROM");
    liveType = intent.getIntExtra("EXTRA_LIVE_TYPE", 1);
    // The start button shows only for the host, and only for types 1 and 2; a host with any other
    // type does not get it.
    if (liveType == 2 && isHost) {
      startLiveView.setVisibility(View.VISIBLE);
    } else if (liveType == 1 && isHost) {
      startLiveView.setVisibility(View.VISIBLE);
    } else {
      startLiveView.setVisibility(View.GONE);
    }

    if (isHost) { // 如果是当前用户直播的，隐藏预约按钮
      forecastButton.setVisibility(View.GONE);
      forecastHolder.setVisibility(View.GONE);
    }
    WebviewInstrumentation.loadUrl(webView, url);
    titleView.setText(title);
    // Example: time = now + 90000 gives 90000 ms for the countdown, whose finish hides the layout;
    // a start time already past gives a negative difference and hides it at once.
    if ((time - System.currentTimeMillis()) < 0) {
      findViewById(R.id.counter_layout).setVisibility(View.GONE);
    } else {
      countdownView.setRemainingTime(time - System.currentTimeMillis());
      countdownView.start();
      countdownView.setOnCountdownFinishListener(new CountdownView.OnCountdownFinishListener() {
        @Override
        public void onFinish() {
          findViewById(R.id.counter_layout).setVisibility(View.GONE);
        }
      });
    }
    updateForecastButton();
  }

  /**
   * Redraws the button from hasOpenRemind: grey "booked" text on the pressed background, or dark
   * "book" text on the normal one.
   */
  private void updateForecastButton() {
    if (hasOpenRemind) {
      forecastButton.setText("已预约");
      forecastButton.setTextColor(Color.parseColor("#959595"));
      forecastButton.setBackgroundResource(R.drawable.live_forecast_appointment_bg_shape_pressed);
    } else {
      forecastButton.setText("预约");
      forecastButton.setTextColor(Color.parseColor("#434343"));
      forecastButton.setBackgroundResource(R.drawable.live_forecast_appointment_bg_shape_normal);
    }
  }

  /**
   * 启动直播预告界面
   * 
   * @param context context
   * @param url 直播预告的URL
   * @param time 开始时间
   * @param title 标题
   */
  public static void start(Context context, String url, long time, String title, boolean isHost, String foreId,
      boolean hasOpenRemind) {
    Intent intent = new Intent();
    fillIntent(context, intent, url, time, title, isHost, foreId, hasOpenRemind);
  }

  /**
   * 启动直播预告界面
   * 
   * @param context context
   * @param url 直播预告的URL
   * @param time 开始时间
   * @param title 标题
   */
  public static void startWithType(Context context, String url, long time, String title, boolean isHost, String foreId,
      boolean hasOpenRemind, int liveType) {
    Intent intent = new Intent();
    if (liveType == 9999) {
      intent.putExtra("EXTRA_JUMP_FROM", "push");
    } else {
      intent.putExtra("EXTRA_LIVE_TYPE", liveType);
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    fillIntent(context, intent, url, time, title, isHost, foreId, hasOpenRemind);
  }

  /**
   * Shared tail of both start methods: adds the common extras under the keys onCreate reads, then
   * launches.
   */
  private static void fillIntent(Context context, Intent intent, String url, long time, String title, boolean isHost,
      String foreId, boolean hasOpenRemind) {
    intent.setClass(context, LiveWebActivity.class);
    intent.putExtra("EXTRA_TIME", time);
    intent.putExtra("EXTRA_TITLE", title);
    intent.putExtra("EXTRA_URL", url);
    intent.putExtra("EXTRA_ISHOST", isHost);
    intent.putExtra("EXTRA_FOREID", foreId);
    intent.putExtra("EXTRA_FOREID", foreId);
    intent.putExtra("EXTRA_HAS_OPEN_REMIND", hasOpenRemind);
    context.startActivity(intent);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == backButton.getId()) {
      finish();
    } else if (v.getId() == startLiveView.getId()) {
      Context mContext = this.context;
      final String title = this.title;
      final String foreId = this.foreId;
      if (dialog == null) {
        dialog = new LiveDialog(mContext, R.layout.live_dialog_dark);
      }
      // While the confirmation is already on screen, a repeated tap is ignored, so dialogs never
      // stack.
      if (dialog != null && dialog.isShowing()) {
        return;
      }

      // A new dialog is built for each confirmation, so its listeners capture the current title
      // and foreId.
      dialog = new LiveDialog(mContext, R.layout.live_dialog_dark);
      Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
      Button confirmButton = (Button) dialog.findViewById(R.id.dialog_confirm);
      TextView messageView = (TextView) dialog.findViewById(R.id.dialog_message_info);
      messageView.setText(mContext.getResources().getString(R.string.live_forecast_start));
      dialog.setCanceledOnTouchOutside(false);
      cancelButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          dialog.dismiss();
        }
      });

      confirmButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (liveType == 1) {
            PushPublishLiveActivity.invoke(
                context,
                MySelfInfo.getInstance().getAvatar(),
                title,
                foreId);
          } else {
            LiveMeetingPushActivity.start(context, Integer.parseInt(foreId));
          }
          dialog.dismiss();
        }
      });
      // Showing a dialog on a finishing activity would fail, so it is skipped then.
      if (!isFinishing()) {
        dialog.show();
      }
    } else if (v.getId() == forecastContainer.getId()) {
      // Launches marked as coming from a push leave the reminder button inert.
      if (TextUtils.isEmpty(jumpFrom) || !TextUtils.equals("push", jumpFrom)) {

        // The two literal ids tag the request so onRequestCompleted can tell cancel from set.
        if (hasOpenRemind) {
          LiveRequestSender.cancelRemind(context, 1045043, this, foreId);
        } else {
          LiveRequestSender.setRemind(context, 696883, this, foreId);
        }

        LiveActionUtils.notifyRemindRequested(this);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the countdown so its finish callback cannot reach views of a destroyed activity.
    countdownView.stop();
    if (dialog != null) {
      // Dismissal is wrapped because the dialog's window may no longer be attached at this point.
      try {
        dialog.dismiss();
      } catch (Exception ignore) {
        // the dialog's window may already be detached
      }
    }
  }

  @Override
  public final void onRequestCompleted(LiveRequest result) {
    // Cancel success broadcasts state 0 and set success broadcasts state 1. A result with any
    // other id leaves the flag unchanged, but the button is still redrawn.
    if (result.getRequestId() == 1045043) {
      hasOpenRemind = false;
      broadcastState(0);
    } else if (result.getRequestId() == 696883) {
      hasOpenRemind = true;
      broadcastState(1);
    }
    updateForecastButton();
  }

  /**
   * Sends ACTION_CHANGE_STATE through LocalBroadcastManager, so only receivers in this app process
   * get the new state and preview id.
   */
  private void broadcastState(int state) {
    Intent intent = new Intent("ACTION_CHANGE_STATE");
    intent.putExtra("state", state);
    intent.putExtra("id", foreId);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  @Override
  public final void onRequestFailed(LiveRequest request) {
  }
}
