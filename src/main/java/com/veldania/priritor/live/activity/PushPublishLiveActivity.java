/*
 * Shows a camera preview with a form for a new live broadcast (title, circles, one share channel,
 * public or private), asks the server to create the broadcast, then hands off to LivePushActivity.
 * The camera is opened through the main-thread handler once the surface exists or the activity
 * resumes, and released on pause or when the surface goes; cameraFacing records which lens is
 * open. A publish tap fills the host info and sends the create request. onHttpResponse stores the
 * returned ids and URLs in CurLiveInfo, then startLiveOrShare either launches the push screen or
 * first runs a share step whose broadcast closes this screen.
 */
package com.veldania.priritor.live.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.HttpResult;
import com.veldania.priritor.live.net.HttpResponseListener;
import com.veldania.priritor.live.net.req.PushCreateRequest;
import com.veldania.priritor.live.net.resp.PushCreateResp;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.DisplayUtils;
import com.veldania.priritor.live.utils.NetworkTypeUtils;
import com.veldania.priritor.live.utils.NetworkUtils;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.live.utils.LiveReportUtils;
import com.veldania.priritor.live.views.customviews.BallSpinLoadingView;

import common.ForeLiveDialog;
import common.MessageFormatter;
import common.PublishPresenter;
import common.StatusBarHelper;
import common.LiveStatusDialog;

import listener.LoginListener;

import live.engine.LoginNavigator;
import live.engine.RequestSender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PushPublishLiveActivity extends RightSwipeActivity implements
        SurfaceHolder.Callback, View.OnClickListener, HttpResponseListener, LoginListener {

    private static final String TAG = PushPublishLiveActivity.class.getSimpleName();
    /**
     * Static, so the two-second tap guard is shared by every instance of this activity, not just
     * the current one.
     */
    private static long lastClickTime;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private boolean hasPermissions = false;

    private TextView liveTitleView;
    private TextView publishCircleView;
    /**
     * Comma-separated ids of the chosen circles as returned by the chooser; startCreateLiveRequest
     * splits it and sends it unchanged as a request parameter.
     */
    private String srpIds = "";
    /**
     * Maps each circle id in srpIds to its display name; startCreateLiveRequest uses it to build
     * the keyword list that goes with the ids.
     */
    private HashMap<String, String> srpInfoMap;
    private LinearLayout shareChannelLayout;
    private TextView privateToggleView;
    private TextView toggleCameraView;

    // 分享渠道，-1：不分享
    private int shareChannel = -1;
    /**
     * The one share checkbox currently checked, or null; kept so that checking another box can
     * uncheck this one and keep a single choice.
     */
    private CheckBox selectedShareChannel;
    // 选择了哪些圈子
    private ArrayList<String> selectedCircles = new ArrayList<>();

    // 0 公开直播 1 私密直播
    private int privacyFlag;
    private FrameLayout rootLayout;
    private View loadingView;

    private String title;

    /**
     * 0 while the back camera is open (the initial value), 1 after switching to the front; only
     * compared with 1 and cast to int when passed to the share bridge.
     */
    private double cameraFacing;
    private BroadcastReceiver shareDoneReceiver;
    private LiveStatusDialog liveStatusDialog;
    private ForeLiveDialog forePublishDialog;
    /**
     * Reset to false on each publish tap; set by the first status 604 response so that the create
     * request is resent at most once per tap.
     */
    private boolean pending = false;
    private RelativeLayout previewLayout;

    /**
     * Read from the launch intent and sent with the create request; null when the activity was
     * started by an invoke overload that does not set it.
     */
    private String foreId;

    // 1：打开摄像头
    public static final int OPEN_CAMERA = 1;

    /**
     * The handler is built with the activity, so it runs on the main looper. OPEN_CAMERA messages
     * come from surfaceChanged, from onResume and from openCamera retrying itself after a failure.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case OPEN_CAMERA:
                    openCamera();
                    break;
            }
            return false;
        }
    });

    /**
     * Starts the activity only when a network is available; otherwise the call does nothing and no
     * message is shown.
     */
    public static void invoke(Context ctx, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(ctx))
            ctx.startActivity(intent);
    }

    public static void invoke(Context ctx, String userSmallImage) {
        Intent intent = new Intent(ctx, PushPublishLiveActivity.class);
        invoke(ctx, intent);
        // The avatar is stored in CurLiveInfo even when invoke above skipped the launch for lack
        // of network.
        CurLiveInfo.setHostAvator(userSmallImage);
    }

    /**
     * Puts the title and foreId extras that onCreate reads, so the title field starts filled in
     * and the create request carries the id.
     */
    public static void invoke(Context ctx, String userSmallImage, String title, String foreId) {
        Intent intent = new Intent(ctx, PushPublishLiveActivity.class);
        intent.putExtra("foreId", foreId);
        intent.putExtra("title", title);
        invoke(ctx, intent);
        CurLiveInfo.setHostAvator(userSmallImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live_publish);
        shareChannel = -1;

        // The extras must be read before initViews, which copies a non-empty title into the title
        // view.
        Intent intent = getIntent();
        foreId = intent.getStringExtra("foreId");
        title = intent.getStringExtra("title");

        StatusBarHelper.apply(this);
        initViews();
        bindListeners();
        // The result is kept in hasPermissions, but the surface setup below runs whether or not
        // every permission is already granted.
        hasPermissions = checkPermissions();
        initSurface();
        PublishPresenter presenter = new PublishPresenter(this);
        presenter.start();
    }

    public void getRoomId(final Context context) {
    }

    /**
     * Looks up the form views, sets their starting state and adds a centred loading spinner to the
     * root layout, hidden until a publish tap.
     */
    private void initViews() {
        liveTitleView = (TextView) findViewById(R.id.live_title);
        rootLayout = (FrameLayout) findViewById(R.id.live_publish_root);
        if (!TextUtils.isEmpty(title)) {
            liveTitleView.setText(title);
        }


        publishCircleView = (TextView) findViewById(R.id.live_publish_circle);


        ImageView dashLineView = (ImageView) findViewById(R.id.dash_line);
        dashLineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        shareChannelLayout = (LinearLayout) findViewById(R.id.live_share_channel);

        privateToggleView = (TextView) findViewById(R.id.tv_publish_live_isprivate);

        toggleCameraView = (TextView) findViewById(R.id.tv_toggle_camera);
        // Starts in the selected state with the back-camera label, matching cameraFacing's initial
        // 0; the toggle branch in onClick flips both together.
        toggleCameraView.setSelected(true);
        toggleCameraView.setText(context.getString(R.string.live_publish_camera_back));
        toggleCameraView.setTextColor(getResources().getColor(R.color.colorTextWhiteTransparent));

        // Tapping the root area hides the soft keyboard, so the title field can be left without
        // pressing back.
        findViewById(R.id.traceroute_rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) PushPublishLiveActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            }
        });
        // Created in code rather than in the layout; setLoadingVisible toggles it between VISIBLE
        // and GONE.
        loadingView = new BallSpinLoadingView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(layoutParams);
        rootLayout.addView(loadingView);

        setLoadingVisible(false);

        previewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
    }

    /**
     * Registers this activity as the surface callback; the camera is not opened here but once
     * surfaceChanged reports the surface.
     */
    private void initSurface() {
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Clearing the callback and stopping the preview before release, then setting the field to
     * null, lets surfaceChanged, onResume and the toggle check see that no camera is held.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Runs only on the main thread through the handler. It opens the front camera when
     * cameraFacing is 1, otherwise the default camera, binds it to the holder, then sizes and
     * starts the preview.
     */
    private void openCamera() {
        try {
            // For the front case it scans the cameras by index and opens the one whose facing is
            // FRONT; when no front camera exists, camera stays null and no preview starts.
            if (cameraFacing == 1) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                int numCameras = Camera.getNumberOfCameras();
                for (int j = 0; j < numCameras; j++) {
                    Camera.getCameraInfo(j, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        camera = Camera.open(j);
                        try {
                            camera.setPreviewDisplay(surfaceHolder);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                camera = Camera.open();
                camera.setPreviewDisplay(surfaceHolder);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure from open or binding schedules another attempt one second later through
            // the same handler; onDestroy drops pending attempts, and onResume replaces queued
            // ones.
            handler.sendEmptyMessageDelayed(OPEN_CAMERA, 1000);
        }
        // Only set up the preview when an open succeeded; after a failure the retry message above
        // will call this method again.
        if (null != camera) {
            configureCameraPreview();
            camera.startPreview();
            camera.setDisplayOrientation(90);
        }
    }

    /**
     * Chooses a supported preview size through DisplayUtils, resizes the preview layout to match,
     * and applies the size before startPreview is called by either caller.
     */
    private void configureCameraPreview() {
        Camera.Parameters cp = camera.getParameters();
        //获取手机支持的所有previewSize
        List<Camera.Size> previewSizes = cp.getSupportedPreviewSizes();
        Camera.Size previewSize = DisplayUtils.getOptimalPreviewSize(this, previewSizes);
        cp.setPreviewSize(previewSize.width, previewSize.height);
        // The layout is resized from the chosen camera size before the parameters are written back
        // to the camera.
        cameraInited(previewSize.width, previewSize.height);
        camera.setParameters(cp);
    }

    /**
     * Turns the camera size into portrait order for updatePreviewSize: 1920x1080 becomes width
     * 1080 and height 1920, since the display is rotated 90 degrees.
     */
    public void cameraInited(int cameraWidth, int cameraHeight) {
        int width = Math.max(cameraWidth, cameraHeight);
        int height = Math.min(cameraWidth, cameraHeight);
        updatePreviewSize(height, width);
    }

    //按屏幕高度等比缩放预览区域的宽度
    public void updatePreviewSize(int previewWidth, int previewHeight) {
        // Fills the screen's long side with the preview and scales the short side to keep the
        // camera's aspect ratio. Example: on a 1080x2340 screen with a 1080x1920 preview,
        // widthScale is 2340/1920 = 1.21875, the width becomes 1316 (1316.25 truncated) and the
        // height 2340.
        if (previewLayout != null) {
            FrameLayout.LayoutParams parentGroup = (FrameLayout.LayoutParams) previewLayout.getLayoutParams();
            Point screenSize = DisplayUtils.getScreenSize(this, new Point());
            int width = Math.max(screenSize.x, screenSize.y);
            int height = Math.min(screenSize.x, screenSize.y);
            // Uses the long screen side whatever the current orientation, because of the max/min
            // above.
            double widthScale = (double) width / (double) previewHeight;
            parentGroup.width = (int) (widthScale * previewWidth);
            parentGroup.height = width;
            previewLayout.setLayoutParams(parentGroup);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Also fires on size or format changes, so the check stops a second camera from being
        // opened while one is held.
        if (camera == null) {
            handler.sendEmptyMessage(OPEN_CAMERA);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera must let go of the surface before it goes away; surfaceChanged reopens it
        // when a new surface arrives.
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the camera for other apps while in the background; onResume reopens it if the
        // surface is still valid.
        releaseCamera();
    }

    /**
     * Posts the change with runOnUiThread so it can be called from any thread; on the main thread
     * it runs at once.
     */
    private void setLoadingVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void bindListeners() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        // Each child of the share layout is cast to CheckBox, so that layout must hold only
        // checkboxes.
        for (int i = 0; i < shareChannelLayout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) shareChannelLayout.getChildAt(i);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a box unchecks the previous one first and then records the new box
                    // and its channel value, e.g. checking share_channel2 sets shareChannel to 11.
                    if (isChecked) {
                        if (selectedShareChannel != null) {
                            selectedShareChannel.setChecked(false);
                        }

                        selectedShareChannel = (CheckBox) buttonView;
                        int checkId = buttonView.getId();
                        if (checkId == R.id.share_channel1) {
                            shareChannel = 1;
                        } else if (checkId == R.id.share_channel2) {
                            shareChannel = 11;
                        } else if (checkId == R.id.share_channel3) {
                            shareChannel = 12;
                        } else if (checkId == R.id.share_channel4) {
                            shareChannel = 2;
                        } else if (checkId == R.id.share_channel5) {
                            shareChannel = 3;
                        }
                    } else {
                        // Unchecking, including the one done just above when another box is
                        // checked, resets to -1; the new box's checked branch then runs and sets
                        // its own value.
                        selectedShareChannel = null;
                        shareChannel = -1;
                    }
                }
            });
        }

        publishCircleView.setOnClickListener(this);
        privateToggleView.setOnClickListener(this);
        toggleCameraView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_publish) {
            // A second publish tap within two seconds of the last accepted one is ignored, so the
            // create request is not sent twice.
            if (isFastDoubleClick()) {
                return;
            }
            // Network type 4 is treated as 2G (per the comments in this branch): a toast is shown
            // and no request is sent.
            if (NetworkTypeUtils.getNetworkType(PushPublishLiveActivity.this) == 4) {
                //你当前是2G网络
                ToastUtils.showToast(PushPublishLiveActivity.this, getString(R.string.live_publish_net_2g));
            } else {
                //你当前是非2G网络
                setLoadingVisible(true);
                fillSelfInfo();
                title = liveTitleView.getText().toString().trim();
                // Clears the one-resend limit for status 604 before this tap's request goes out.
                pending = false;
                startCreateLiveRequest();
            }

        } else if (id == R.id.live_publish_circle) {
            // The circle chooser opens only when online; otherwise the tap does nothing.
            if (NetworkUtils.isNetworkAvailable(this)) {
                chooseCircles();
            }

        } else if (id == R.id.tv_publish_live_isprivate) {
            // Flips the selected state, privacyFlag, label and colour together; privacyFlag is
            // what the create request sends.
            if (privateToggleView.isSelected()) {
                privateToggleView.setSelected(false);
                privacyFlag = 0;
                privateToggleView.setText(context.getString(R.string.live_publish_ispublic));
                privateToggleView.setTextColor(getResources().getColor(R.color.colorTextWhiteTransparent));
            } else {
                privateToggleView.setSelected(true);
                privacyFlag = 1;
                privateToggleView.setText(context.getString(R.string.live_publish_isprivate));
                privateToggleView.setTextColor(getResources().getColor(R.color.colorTextWhite));
            }

        } else if (id == R.id.tv_toggle_camera) {
            //1.释放原来的preview
            //2.换个摄像头
            //3.打开新的预览
            if (camera == null) {
                // Nothing to switch while no camera is open, e.g. before surfaceChanged or after
                // onPause.
                return;
            }
            Log.e("现在摄像头", cameraFacing + "");
            // Looks for the first camera facing the other way from the current one; if none exists
            // the loop ends and the open camera is kept.
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int numCameras_android_2_3 = Camera.getNumberOfCameras();
            for (int j = 0; j < numCameras_android_2_3; j++) {
                Camera.getCameraInfo(j, cameraInfo);
                // From the front camera (1) this goes back; the else branch goes from back to
                // front. Each closes the old camera, opens camera j on the same holder, sizes and
                // starts the preview, then updates cameraFacing and the toggle view.
                if (cameraFacing == 1) {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                        camera = Camera.open(j);
                        try {
                            camera.setPreviewDisplay(surfaceHolder);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Preview size is set before startPreview, since the new camera may
                        // support different sizes from the old one.
                        configureCameraPreview();
                        camera.setDisplayOrientation(90);
                        camera.startPreview();
                        cameraFacing = 0;
                        toggleCameraView.setSelected(true);
                        toggleCameraView.setText(context.getString(R.string.live_publish_camera_back));
                        toggleCameraView.setTextColor(getResources().getColor(R.color.colorTextWhiteTransparent));

                        Log.e("摄像头", cameraFacing + "");
                        return;
                    }
                } else {
                    // Mirrors the branch above, ending with cameraFacing 1 and the front-camera
                    // label unselected.
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                        camera = Camera.open(j);
                        try {
                            camera.setPreviewDisplay(surfaceHolder);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        configureCameraPreview();
                        camera.setDisplayOrientation(90);
                        camera.startPreview();
                        cameraFacing = 1;
                        toggleCameraView.setSelected(false);
                        toggleCameraView.setText(context.getString(R.string.live_publish_camera_front));
                        toggleCameraView.setTextColor(getResources().getColor(R.color.colorTextWhite));
                        Log.e("摄像头", cameraFacing + "");
                        return;
                    }
                }

            }

        }
    }

    /**
     * Returns true for a tap less than 2000 ms after the last accepted tap. Rejected taps do not
     * move lastClickTime: with taps at 0, 1500 and 2100 ms, the second is rejected and the third
     * is accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Builds the create request under id 10015, the id that onHttpResponse and onHttpError switch
     * on, and sends it through RequestSender with this activity as listener.
     */
    private void startCreateLiveRequest() {
        PushCreateRequest request = new PushCreateRequest(10015, this);
        // 选中圈子的名字，与 srpIds 一一对应，以逗号分隔
        ArrayList<String> keywords = new ArrayList<String>();
        // Ids missing from srpInfoMap, or every id when the map is null, are left out of keywords.
        // Example: srpIds "a,b" with map {a=X} gives keywords "X".
        for (String srpId : srpIds.split(",")) {
            if (srpInfoMap != null && srpInfoMap.containsKey(srpId)) {
                keywords.add(srpInfoMap.get(srpId));
            }
        }
        // Sends the title read at tap time, the circle ids and names, privacyFlag and foreId.
        request.setParams(context, title, srpIds, TextUtils.join(",", keywords), privacyFlag, foreId);
        RequestSender.getInstance().sendRequest(this, request);
    }

    /**
     * Runs after a successful create. With no share channel it reports the start and goes straight
     * to the push screen; with one it shares first. Without a network it does nothing.
     */
    private void startLiveOrShare() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (shareChannel == -1) {
                LiveReportUtils.reportStart(this);
                startLivePushAndFinish();
            } else {
                shareThenStartLive();
            }
        }
    }

    /**
     * Sharing needs the short URL from the create response. Without it the share is skipped and
     * the broadcast starts as if no channel were chosen.
     */
    private void shareThenStartLive() {
        // The receiver is registered before the bridge activity is launched, so the done broadcast
        // cannot arrive before anyone is listening.
        if (!TextUtils.isEmpty(CurLiveInfo.getShareShortUrl())) {
            registerShareDoneReceiver();
            // The bridge gets the channel value, title and camera facing as an int; this screen
            // stays open until the done broadcast arrives.
            PublishShareBridgeActivity.invoke(this, shareChannel, title, (int)cameraFacing);
        } else {
            LiveReportUtils.reportStart(this);
            startLivePushAndFinish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera after onPause released it, but only while the surface is still valid;
        // if the surface was destroyed, surfaceChanged reopens it instead.
        if (camera == null && surfaceHolder != null
                && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            // Removing queued messages first, including a pending one-second retry, keeps this
            // from queueing a second open.
            handler.removeMessages(OPEN_CAMERA);
            handler.sendEmptyMessage(OPEN_CAMERA);
        }
    }

    private void registerShareDoneReceiver() {
        // A new receiver is created and registered on each call, after the previous one is
        // unregistered. onDestroy unregisters the one held in the field.
        if (shareDoneReceiver != null) {
            unregisterReceiver(shareDoneReceiver);
        }
        shareDoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Closes this screen once the share flow reports it is done.
                if (intent.getAction().equals("com.veldania.priritor.live.ACTION_PUBLISH_SHARE_DONE")) {
                    finish();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.veldania.priritor.live.ACTION_PUBLISH_SHARE_DONE");
        registerReceiver(shareDoneReceiver, intentFilter);
    }


    /**
     * Starts the chooser by explicit class name with request code 1, which onActivityResult
     * handles.
     */
    private void chooseCircles() {
        Intent intent = new Intent();
        intent.setClassName("com.veldania.priritor", "com.veldania.priritor.live.activity.LiveChooseCircleActivity");
        // Passes the current selection so the chooser can show it; the list comes back under the
        // same key.
        intent.putExtra("hasBeenSelected", selectedCircles);
        startActivityForResult(intent, 1);
    }

    /**
     * Passes the room number from the create response as a string with the share URL, then closes
     * this screen so back does not return to the setup form.
     */
    private void startLivePushAndFinish() {
        LivePushActivity.invoke(context, CurLiveInfo.getRoomNum() + "", CurLiveInfo.shareShortUrl);
        finish();
    }

    /**
     * Marks the user as host in MySelfInfo and copies id and nickname into CurLiveInfo before the
     * create request; an empty avatar or nickname is then filled from LoginNavigator.
     */
    private void fillSelfInfo() {
        MySelfInfo.getInstance().setIdStatus(1);
        MySelfInfo.getInstance().setJoinRoomWay(true);
        CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
        CurLiveInfo.setHostName(MySelfInfo.getInstance().getNickname());
        if (TextUtils.isEmpty(MySelfInfo.getInstance().getAvatar())) {
            MySelfInfo.getInstance().setAvatar(LoginNavigator.getAvatar());
        }

        if (TextUtils.isEmpty(MySelfInfo.getInstance().getNickname())) {
            MySelfInfo.getInstance().setNickname(LoginNavigator.getNickname());
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending camera opens, including a queued retry, so openCamera cannot run after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (shareDoneReceiver != null) {
            unregisterReceiver(shareDoneReceiver);
        }
        selectedCircles.clear();
        super.onDestroy();
    }

    /**
     * On API 23 and up, collects which of the storage, camera and phone-state permissions are
     * missing and requests them together with request code 2. Returns true when nothing is missing
     * or the API is older.
     */
    private boolean checkPermissions() {
        //动态申请权限
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> lackedPermission = new ArrayList<String>();
            if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.CAMERA);
            }

            if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
            }

            // Returns false while the request is shown; onRequestPermissionsResult later sets
            // hasPermissions if every result is granted.
            if (lackedPermission.size() != 0) {
                String str[] = new String[lackedPermission.size()];
                ActivityCompat.requestPermissions(this, lackedPermission.toArray(str), 2);
                return false;
            }

        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser returns something other than RESULT_OK, so the previous circle
        // selection is kept.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Replaces the ids, name map and selection list as a set, so the next create
                    // request sends the ids with matching names.
                    srpIds = data.getStringExtra("SrpIds");
                    String keyword = data.getStringExtra("keywords");
                    srpInfoMap = (HashMap<String, String>) data.getSerializableExtra("srpInfoMap");
                    selectedCircles = data.getStringArrayListExtra("hasBeenSelected");
                    publishCircleView.setText(TextUtils.isEmpty(keyword) ? "" : keyword);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // Any denied permission leaves hasPermissions unchanged.
                for (int ret : grantResults) {
                    if (ret != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                hasPermissions = true;
                break;
        }
    }

    public void onUploadProcess(int percent) {

    }

    public void onUploadResult(int code, String url) {

    }

    @Override
    public void onHttpResponse(HttpResult requst) {
        switch (requst.getRequestId()) {
            case 10015:
                // Handles the create response. Status 1 (success) and 606 (reconnect after an
                // abnormal end) store the ids and URLs and continue to the live or share step; 2
                // clears the host record and closes; 601 to 603 show status dialogs; 604 shows a
                // dialog and may resend.
                final PushCreateResp resp = (PushCreateResp) requst.getResponse();
                SxbLog.debug(TAG, "LiveCreateResp status:" + resp.getStatus());
                if (resp.getStatus() == 1) {
                    // 创建成功，记录直播信息后进入后续流程
                    CurLiveInfo.setLiveId(resp.getLiveId());
                    CurLiveInfo.setShareShortUrl(resp.getShortUrl());
                    CurLiveInfo.setCharmCount(resp.getCharmCount());
                    CurLiveInfo.setPushUrl(resp.getRtmpUrl());
                    MySelfInfo.getInstance().setMyRoomNum(resp.getRoomId());
                    CurLiveInfo.setRoomNum(resp.getRoomId());
                    setLoadingVisible(false);
                    startLiveOrShare();

                } else if (resp.getStatus() == 2) {
                    // 预告结束
                    ToastUtils.showToast(context, "预告结束");
                    // Opens the finished screen, then clears the host id, room number and name
                    // that fillSelfInfo and the invoke overloads set.
                    ForeHasFinishActivity.start(this, MySelfInfo.getInstance().getAvatar());
                    //去掉记录房间号
                    CurLiveInfo.setHostID("");
                    CurLiveInfo.setRoomNum(0);
                    CurLiveInfo.setHostName("");
                    finish();
                } else if (resp.getStatus() == 601) {
                    // The dialog is created on first use and reused for later 601, 602 and 603
                    // responses.
                    if (liveStatusDialog == null) {
                        liveStatusDialog = new LiveStatusDialog(this);
                    }
                    liveStatusDialog.showAuthDialog(false);
                } else if (resp.getStatus() == 602) {
                    if (liveStatusDialog == null) {
                        liveStatusDialog = new LiveStatusDialog(this);
                    }
                    liveStatusDialog.showAuthDialog(true);
                } else if (resp.getStatus() == 603) {
                    if (liveStatusDialog == null) {
                        liveStatusDialog = new LiveStatusDialog(this);
                    }
                    liveStatusDialog.showStatusDialog();
                } else if (resp.getStatus() == 604) {
                    // Created once and shown again on each 604 response.
                    if (forePublishDialog == null) {
                        forePublishDialog = new ForeLiveDialog(this);
                    }
                    forePublishDialog.show();
                    // Sends the same create request again once per publish tap; its response comes
                    // back through this method.
                    if (!pending) {
                        pending = true;
                        startCreateLiveRequest();
                    } else {
                        // A second 604 in the same tap hides the spinner instead of sending a
                        // third request.
                        setLoadingVisible(false);
                    }
                } else if (resp.getStatus() == 606) {
                    //上次直播异常结束，重新连接
                    ToastUtils.showToast(context, MessageFormatter.format(context, "您上次异常结束直播，正在重新连接！", 0));
                    // Same steps as status 1: the stored room number is what
                    // startLivePushAndFinish passes to the push screen.
                    CurLiveInfo.setLiveId(resp.getLiveId());
                    CurLiveInfo.setShareShortUrl(resp.getShortUrl());
                    CurLiveInfo.setCharmCount(resp.getCharmCount());
                    CurLiveInfo.setPushUrl(resp.getRtmpUrl());
                    MySelfInfo.getInstance().setMyRoomNum(resp.getRoomId());
                    CurLiveInfo.setRoomNum(resp.getRoomId());
                    setLoadingVisible(false);
                    startLiveOrShare();
                }
                break;
        }
    }

    @Override
    public void onHttpError(HttpResult requst) {
        switch (requst.getRequestId()) {
            case 10015:
                // A failed create request only hides the spinner; the form stays open so the user
                // can tap publish again.
                setLoadingVisible(false);
                break;
        }
    }

    @Override
    public void loginSucc() {
        // Resends the create request with the values from the last publish tap.
        startCreateLiveRequest();
    }


}
