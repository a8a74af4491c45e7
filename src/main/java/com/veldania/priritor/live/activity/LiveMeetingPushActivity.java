/*
 * Runs a landscape broadcast screen for the foreshow id taken from the intent. PushManager is
 * asked for a push address, and it returns through onFailed, which stores the room number and live
 * id in CurLiveInfo, starts ImManager and begins pushing. When IM is not logged in, a
 * LiveLoginHelper login is started instead, and release, the ReleasableCallback method, makes the
 * address request. A loading overlay with the host's avatar covers the screen from onCreate until
 * pushing starts. Sync callbacks update the viewer count and timer. The end dialog or a sync
 * status code ends the live through endLive and finishPush.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.priritor.live.LoginUtils;
import com.veldania.priritor.live.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.SynchronizeInfo;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.live.views.customviews.LiveBlurImageLoadingView;
import com.veldania.priritor.live.views.customviews.PushEndDialog;

import live.engine.ImManager;
import live.engine.LiveChatController;
import live.engine.LiveLoginHelper;
import live.engine.PushManager;

import listeners.ListCallback;
import listeners.ReleasableCallback;
import listeners.SyncCallback;
import listeners.TimerCallback;

public class LiveMeetingPushActivity extends BaseActivity implements View.OnClickListener,
        ListCallback, SyncCallback, TimerCallback, ReleasableCallback {

    private static final String TAG = LiveMeetingPushActivity.class.getName();
    private TXCloudVideoView videoView;
    private PushManager pushManager;
    private ImageView flashIcon;
    private ImageView commentIcon;
    private TextView memberCountText;
    private TextView timeText;
    private TextView cameraLabel;
    private ListView messageListView;//消息列表
    private LiveChatController chatController;
    /**
     * Starts false (rear camera) and is flipped locally on each switch. It drives the camera label
     * and blocks the flash while the front camera is on.
     */
    private boolean frontCamera;//是否是前置摄像头
    private LiveLoginHelper loginHelper;
    private PushEndDialog pushEndDialog;
    private String pushUrl;//推流链接
    private int foreShowId;
    /**
     * Makes sure setResult and finish run only once, even when finishPush is reached from several
     * callbacks.
     */
    private boolean finishing = false;
    /**
     * Becomes the activity result code. It is set from the end dialog's choice, or from sync
     * status 0 to 2 and 1 to 3, and stays 0 if neither happens.
     */
    private int endType;

    private ImManager imManager;
    private LiveBlurImageLoadingView loadingView;
    /**
     * Set in onDestroy so that a push-address callback arriving afterwards does nothing.
     */
    private boolean destroyed = false;


    /**
     * With an Activity context the screen starts for result with code 10012, so the caller gets
     * endType back. Any other context starts it without a result.
     */
    public static void start(Context context, int mForeShowId){
        Intent push = new Intent(context, LiveMeetingPushActivity.class);
        push.putExtra("mForeShowId", mForeShowId);
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(push, 10012);
        } else {
            context.startActivity(push);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //保持屏幕常亮 防止休眠
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_meetingpush);

        //获取组件
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        cameraLabel = (TextView) findViewById(R.id.meeting_camara);
        memberCountText = (TextView) findViewById(R.id.meeting_push_member);
        timeText = (TextView) findViewById(R.id.meeting_push_time);
        commentIcon = (ImageView)findViewById(R.id.meeting_comment_iv);
        flashIcon = (ImageView) findViewById(R.id.meeting_flash_iv);
        messageListView = (ListView)findViewById(R.id.im_msg_listview);
        // A cache colour hint of 0 keeps the list background transparent over the video while
        // scrolling.
        messageListView.setCacheColorHint(0);
        messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        loadingView = (LiveBlurImageLoadingView) findViewById(R.id.live_blur_loading);
        // The list's layout params must be RelativeLayout params for this cast. The width is set
        // to the full screen width returned by DensityUtils.
        RelativeLayout.LayoutParams layoutParas = (RelativeLayout.LayoutParams) messageListView.getLayoutParams();
        layoutParas.width = DensityUtils.getScreenWidth(this);
        messageListView.setLayoutParams(layoutParas);

        findViewById(R.id.btn_back).setOnClickListener(this);
        flashIcon.setOnClickListener(this);
        cameraLabel.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        // The screen starts on the rear camera, and the label is drawn to match.
        frontCamera = false;
        updateCameraText();

        // Defaults to 0 when the extra is missing. The id is later passed to both requestPushUrl
        // and endLive.
        foreShowId = getIntent().getIntExtra("mForeShowId", 0);
        pushManager = new PushManager(mContext, videoView);
        pushManager.setListener(this);

        imManager = new ImManager(mContext, this);

        //初始化消息ListView
        chatController = new LiveChatController(mContext, messageListView);
        chatController.initView();
        chatController.setMessageView(this);

        // With IM already logged in, the address is requested at once. Otherwise the login helper
        // gets this activity as its callback.
        if(LoginUtils.isImLogin()) {
            startPush();
        } else {
            loginHelper = new LiveLoginHelper(this, this);
            loginHelper.login(false);
        }
        // The overlay shows in both branches and is hidden in onFailed once pushing has started.
        updateLoading(true, 1);
    }

    /**
     * Tag 1 marks an overlay that this method showed. It is shown only when not yet visible, with
     * the host avatar from the image cache if CurLiveInfo has one and no bitmap otherwise. It is
     * hidden only when it is visible and still tagged 1. The loadingState argument is not read.
     */
    private void updateLoading(boolean isShow, int loadingState) {
        if (isShow) {
            if (loadingView.getVisibility() != View.VISIBLE) {
                String tipStr = getString(R.string.live_loading);
                if (!TextUtils.isEmpty(CurLiveInfo.getHostAvator())) {
                    Bitmap bitmap = com.facebook.drawee.view.ZSImageUtils.getCachedBitmap(CurLiveInfo.getHostAvator());
                    loadingView.showLoading(View.VISIBLE, bitmap, tipStr);
                } else {
                    loadingView.showLoading(View.VISIBLE, null, tipStr);
                }
                loadingView.setTag(1);
            }
        } else {
            if (loadingView.getVisibility() == View.VISIBLE) {
                Object tag = loadingView.getTag();
                if (tag != null && (Integer)tag == 1) {
                    loadingView.showLoading(View.GONE, null, "");
                    loadingView.setTag(null);
                }
            }
        }
    }

    /**
     * Only requests the address. The actual push begins in onFailed when the address arrives.
     */
    private final void startPush() {
        pushManager.requestPushUrl(foreShowId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pushManager.onResume();
        chatController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pushManager.onPause();
        chatController.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pushManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set first so that callbacks arriving during teardown see it. ImManager is stopped before
        // it is released.
        destroyed = true;
        imManager.stop();
        imManager.release();
        pushManager.onDestroy();
        chatController.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.btn_back) {
            showEndDialog();
        }else if(id == R.id.meeting_camara){
            // The flag and label flip before the camera switch, so the label follows the flag
            // rather than the pusher's reported state.
            frontCamera = !frontCamera;
            updateCameraText();
            pushManager.switchCamera();
        }else if(id == R.id.meeting_flash_iv){
            // Refused with a toast on the front camera. Otherwise the icon follows toggleFlash's
            // return: true shows the normal icon and false the pressed one.
            if(frontCamera){
                ToastUtils.showText(mContext,"当前为前置摄像头");
            } else {
                flashIcon.setImageResource(pushManager.toggleFlash() ? R.drawable.live_push_frash_nor :
                        R.drawable.live_push_frash_pre);
            }
        }else if(id == R.id.meeting_comment_iv){
            chatController.toggleVisible();
            // The icon is chosen from the visibility after toggling.
            commentIcon.setImageResource(chatController.isVisible() ?
                    R.drawable.btn_live_meeting_commit_open : R.drawable.btn_live_meeting_commit_close);
        }
    }

    /**
     * Red font marks the active camera. Html.fromHtml turns the markup into styled text.
     */
    private void updateCameraText() {
        String cameraText;
        if (frontCamera) {
            cameraText = "摄像头:<font color='#FF0000'>前置</font>/后置";
        } else{
            cameraText = "摄像头:前置/<font color='#FF0000'>后置</font>";
        }
        cameraLabel.setText(Html.fromHtml(cameraText));
    }

    @Override
    public void onBackPressed() {
        showEndDialog();
    }

    /**
     * Leaving the chat room, stopping the push and stopping IM run on every call. Only setResult
     * and finish are limited to the first call.
     */
    public final void finishPush() {
        chatController.exitRoom();
        pushManager.stopPush();
        imManager.stop();
        if (!finishing) {
            finishing = true;
            setResult(endType);
            finish();
        }
    }

    private void showEndDialog(){
        // The dialog is built once and reused. Its choice becomes endType, is reported through
        // endLive with an empty string, and then the push ends.
        if(pushEndDialog == null){
            pushEndDialog = new PushEndDialog(mContext);
            pushEndDialog.setDialogListener(new PushEndDialog.PushEndListener() {
                @Override
                public final void onChoose(int which) {
                    endType = which;
                    pushManager.endLive(foreShowId, which, "");
                    finishPush();
                }
            });
        }

        // Shown only if it is not already up and the activity is not finishing.
        if (!pushEndDialog.isShowing() && !isFinishing()) {
            pushEndDialog.show();
        }
    }

    @Override
    public final void release() {
        // This is the entry point after a login helper login, since onCreate skips startPush in
        // that case.
        startPush();
    }

    /**
     * 计时器记录的时间
     * @param time
     */
    @Override
    public final void onTick(long time) {
        // Renders the elapsed time from the push timer with PushManager's formatter.
        timeText.setText(PushManager.formatTime(time));
    }

    //*****************callback

    /**
     * 获取到推流地址后开始推流
     */
    @Override
    public final void onFailed(String liveId, int chatId, String rtmpUrl) {
        // Returns early after onDestroy. Otherwise the room number and live id are stored before
        // IM starts, the pusher is initialised before pushing, and the overlay is hidden only
        // after the push has begun.
        if (destroyed) {
            return;
        }
        CurLiveInfo.setRoomNum(chatId);
        CurLiveInfo.setLiveId(liveId);
        imManager.start();
        pushUrl = rtmpUrl;
        PushManager.initPusher();
        pushManager.startPush(pushUrl);
        updateLoading(false, 1);
    }

    @Override
    public final void onPushFinish() {
        finishPush();
    }

    @Override
    public final void onItemToggled(int id_status, boolean succ) {

    }

    @Override
    public final void onItemStateChanged(int id_status, boolean succ) {

    }

    @Override
    public final void onItemFocused(int id_status, boolean succ) {
        // Starts meeting sync in the chat controller whatever the arguments are.
        chatController.startMeetingSync();
    }

    @Override
    public final void onItemsChanged(String[] list) {
    }

    @Override
    public final void onItemsAdded(String[] list) {
    }

    @Override
    public final void onItemsRemoved(String[] list) {
    }

    @Override
    public final void onItemRemoved(int id_status) {
    }


    //**********************sync callback

    @Override
    public final void onRefreshChanged(boolean invoke) {
    }

    /**
     * 更新观众数量
     * @param watchCount
     */
    @Override
    public final void onSyncStatus(int watchCount) {
        // Shows the count as given, zero included.
        memberCountText.setText("直播中(" + watchCount + "观众)");
    }

    /**
     * 接收到同步信息
     * @param info
     */
    @Override
    public final void onSynchronized(SynchronizeInfo info) {
        //更新观众数量
        if(info.getWatchCount() > 0){
            // Counts of 0 or less leave the text and the chat count unchanged, and the timer is
            // only adjusted for a positive time span.
            memberCountText.setText("直播中(" + info.getWatchCount() + "观众)");
            chatController.setWatchCount(info.getWatchCount());
        }

        //更新计时器
        if(info.getTimeSpan() > 0)
            pushManager.setTimeSpan(info.getTimeSpan());
    }

    /**
     * 根据直播状态码结束推流
     * @param status
     */
    @Override
    public final void onSyncCode(int status) {
        // Statuses 0 and 1 set endType to 2 and 3. Any other status keeps the previous value, yet
        // the live still ends. For example, status 5 with no earlier choice calls endLive with 0
        // and finishes with result 0.
        if (status == 0) {
            endType = 2;
        } else if (status == 1) {
            endType = 3;
        }
        pushManager.endLive(foreShowId, endType, "");
        finishPush();
    }
}
