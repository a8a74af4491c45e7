/*
 * Runs the live-room screen for both the host and viewers. It wires up the video layer, member
 * strip, chat list, gift views and a blurred loading overlay, then enters the room. It enters
 * directly, or after an IM login, or after fetching room info first. Network replies come back
 * through onRequestSucceeded and onRequestFailed, keyed by request id, while room, IM and gift
 * events come in through the many callback methods; most of these add a chat line or update the
 * member count or charm label. Chat lines are queued and flushed into the adapter at most every
 * 500 ms by a Timer that posts back to the main-thread handler. Shared room state lives in the
 * static CurLiveInfo and MySelfInfo, which the static start methods fill before launching, and
 * finishLive makes sure the screen finishes only once.
 */
package com.veldania.priritor.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageUtils;
import com.google.gson.Gson;
import com.tencent.av.TIMAvManager;
import com.tencent.av.utils.PhoneStatusTools;
import com.veldania.priritor.live.LoginUtils;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.avcontrollers.AvControllerManager;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.model.ChatEntity;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.GiftInfo;
import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.model.HostInfocharmCount;
import com.veldania.priritor.live.model.LiveInfoJson;
import com.veldania.priritor.live.model.LiveSilenceAndAdminMsgInfo;
import com.veldania.priritor.live.model.LiveUserInfo;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.model.SynchronizeInfo;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.LiveEndRequest;
import com.veldania.priritor.live.net.req.LiveHeartBeatRequest;
import com.veldania.priritor.live.net.req.LiveRoomInfoRequest;
import com.veldania.priritor.live.net.req.LiveUserInfoRequest;
import com.veldania.priritor.live.net.req.LiveViewerRequest;
import com.veldania.priritor.live.net.resp.LiveGetRoomInfo;
import com.veldania.priritor.live.net.resp.LiveStartResp;
import com.veldania.priritor.live.net.resp.LiveUserInfoResp;
import com.veldania.priritor.live.net.resp.LiveViewerResp;
import com.veldania.priritor.live.service.LiveGiftAndVideoParamServices;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.common.utils.DimenUtils;
import com.veldania.priritor.live.utils.NetworkUtils;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.live.utils.ScreenHelper;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.live.utils.WrapContentLinearLayoutManager;
import com.veldania.priritor.live.views.LiveDialog;
import com.veldania.priritor.live.views.customviews.HeartLayout;
import com.veldania.priritor.live.views.customviews.LiveBlurImageLoadingView;
import com.veldania.priritor.live.views.customviews.LiveDragLayout;
import com.veldania.priritor.live.views.customviews.LiveGiftMarketView;
import com.veldania.priritor.live.views.customviews.LiveMsgInputDialog;

import adapter.ChatAdapter;
import adapters.LiveMemberAdapter;

import animation.BaseAnimator;
import animation.NumberAnimator;

import live.engine.GiftController;
import live.engine.ImManager;
import live.engine.LiveController;
import live.engine.LiveImManager;
import live.engine.LiveLoginHelper;
import live.engine.LoginNavigator;
import live.engine.RequestSender;
import live.engine.ToastViews;

import listeners.ListCallback;
import live.listeners.LiveEventCallback;
import listeners.LiveRoomCallback;
import listeners.ReleasableCallback;
import listeners.RoomCallback;
import listeners.StatusCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for clicks, network replies and every room, gift and live
 * callback interface it implements, so all of those callbacks read and write these same fields
 * directly.
 */
public class LiveActivity extends RightSwipeActivity implements View.OnClickListener, ResponseListener, ListCallback,
        StatusCallback, RoomCallback, LiveRoomCallback, ReleasableCallback, LiveEventCallback {
    static final String TAG = LiveActivity.class.getSimpleName();

    private LinearLayout headLayout;

    private TextView hostNameView;
    private TextView memberCountView;
    private ZSImageView hostIconView;
    private TextView tipView1, tipView2, tipView3;
    private View videoLayerView;
    TextView charmCountView;
    private ImageView followHostButton;
    private View hostHeadView;
    View hostHeadBgView;

    LinearLayout msgListContainer;
    /**
     * Last soft-keyboard state seen by the layout listener added in onResume; it is compared
     * against each new reading so the listener reacts only when the state flips.
     */
    boolean keyboardShown;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Display height captured in onResume; the layout listener subtracts the visible frame height
     * from it to detect the keyboard.
     */
    int screenHeight;

    private View captureView;
    private View captureRootView;
    private RelativeLayout heartContainer;
    private TextView inputMessageButton;
    private TextView followTextView;
    private TextView giftButton;
    private TextView shareButton;
    private TextView settingButton;
    private TextView sendHeartButton;

    private FrameLayout followLayout;
    private LinearLayout hostBottomLayout;
    private HeartLayout heartLayout;

    private LiveBlurImageLoadingView blurLoadingView;

    LiveDragLayout dragLayout;

    private View backButton;

    LiveDialog closeDialog;

    private ListView msgListView;
    RecyclerView recyclerView;

    /**
     * Backing list of chatAdapter; it grows only through flushChatMessages, which moves the queued
     * pendingChatEntities into it.
     */
    private ArrayList<ChatEntity> chatEntities;
    ChatAdapter chatAdapter;
    LiveMemberAdapter memberAdapter;

    /**
     * Room controller used for commands, camera, recording and quitting; created in onCreate and
     * released in onDestroy.
     */
    LiveImManager liveRoom;
    private ImManager roomHelper;

    private BroadcastReceiver broadcastReceiver;

    private LiveLoginHelper loginHelper;
    LiveController liveController;
    private OrientationHelper orientationHelper;
    private ScreenHelper screenHelper;

    /**
     * Set only once the gift service connects after bindService in onSpeakEnabled; until then it
     * is null, which is why gift display and quality-monitor calls check it first.
     */
    private LiveGiftAndVideoParamServices.GiftBinder giftService;
    private GiftController giftController;
    private RelativeLayout giftMarketLayout;
    private LiveGiftMarketView giftMarketView;
    /**
     * Mirrors the gift market's visibility as reported through setLoading; while true, the back
     * button closes the market instead of leaving the room.
     */
    private boolean giftMarketShowing;

    private FrameLayout giftLayout;

    /**
     * Blocks further viewer-page requests while one is in flight; it is cleared when the 10016
     * reply succeeds or fails.
     */
    boolean loadingMore = false;
    /**
     * True only while the member strip is not scrolling; new members scroll the strip back to
     * position 0 only when this is false.
     */
    boolean listIdle;
    /**
     * Copied from CurLiveInfo after the receiver is registered; the camera-close branch of the
     * receiver and onUserLeft compare ids against it.
     */
    private String hostId;
    /**
     * Set while the host's focus-marker animation plays, so further taps are ignored until
     * onAnimationEnd clears it.
     */
    boolean touchBusy = false;

    /**
     * Taken from each viewer-page reply; the host's scroll listener also forces it true once the
     * strip holds at least one full page.
     */
    boolean hasMore = false;
    private Timer tickTimer;
    private TimeTickTask tickTask;

    /**
     * Single Timer that runs the delayed chat-flush tasks; onDestroy cancels it.
     */
    private final Timer timerScheduler = new Timer();
    /**
     * Chat lines waiting to be shown; addChatEntity appends to it and flushChatMessages drains it
     * in one batch.
     */
    private ArrayList<ChatEntity> pendingChatEntities = new ArrayList<ChatEntity>();
    /**
     * The follow-up flush task currently scheduled, if any; each flush cancels the previous one
     * before scheduling a new task.
     */
    private TimerTask refreshTask = null;
    private boolean destroyed = false;

    /**
     * Live duration in seconds. Room info and sync messages seed it, TimeTickTask adds one per
     * second, and getElapsedTime returns it.
     */
    private long elapsedSeconds = 0;

    /**
     * Time of the last heart command in milliseconds; 0 means none has been sent yet, so the first
     * tap always sends.
     */
    private long lastSendTime = 0;

    private LiveMsgInputDialog msgInputDialog;

    /**
     * Local viewer count mirrored into CurLiveInfo. Joins add to it, onUserJoined subtracts, and
     * room-info and sync replies overwrite it.
     */
    private int memberCount = 0;

    /**
     * Lets the host's first own video start the heartbeat, screen observing and the tick timer
     * once; later calls to onSpeakEnabled skip that block.
     */
    private boolean firstLoad = true;

    /**
     * Ids whose cameras were reported open; duplicates are not added, and a camera-close broadcast
     * removes them.
     */
    private ArrayList<String> enteredIds = new ArrayList<String>();

    /**
     * A viewer's first heart sends command 9 plus a chat line; every later heart sends command 3.
     */
    private boolean firstHeart = true;

    /**
     * Becomes true once the system notice is added to chat; before that, join lines are not
     * posted.
     */
    private boolean noticeShown = false;

    /**
     * Screen position of the settings button, captured once on first window focus; the settings
     * menu is anchored to it. The value {0, 0} means not yet captured.
     */
    private int[] viewLocation = {0, 0};
    /**
     * Counts heartbeat sends; a failed heartbeat is resent only while fewer than three have gone
     * out.
     */
    private double heartbeatCount = 0;
    MemberInfo selectedMember;
    private String title;

    /**
     * Guard checked by finishLive so finish and the end page happen at most once.
     */
    private boolean liveFinished = false;

    private int tipCount = 0;

    /**
     * When the gift service binds, it gets this activity's gift layout and callbacks and turns the
     * quality monitor on; nothing is undone on disconnect.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            giftService = (LiveGiftAndVideoParamServices.GiftBinder) service;
            giftService.initGiftViews(LiveActivity.this, giftLayout);
            giftService.setLiveGiftView(LiveActivity.this);
            giftService.setLiveView(LiveActivity.this);
            giftService.toggleQualityMonitor(true);
        }
    };

    /**
     * Starts the activity only when the network check passes. Contexts that are not an Activity
     * get FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity from outside an
     * activity.
     */
    private static void launch(Context context, String title, int cameraState) {
        if (NetworkUtils.checkNetwork(context)) {
            Intent intent = new Intent(context, LiveActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("cameraState", cameraState);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Viewer entry that has only ids. It marks the user as id status 0 with join way false and
     * stores the ids in CurLiveInfo, but launches only when both strings are non-empty and the
     * room number is not 0.
     */
    public static void start(Context context, String hostId, int avroomId, String liveId) {
        MySelfInfo.getInstance().setIdStatus(0);
        MySelfInfo.getInstance().setJoinRoomWay(false);
        CurLiveInfo.setHostID(hostId);
        CurLiveInfo.setRoomNum(avroomId);
        CurLiveInfo.setLiveId(liveId);
        if (!TextUtils.isEmpty(hostId) && !TextUtils.isEmpty(liveId) && avroomId != 0) {
            launch(context, "", 0);
        }
    }

    /**
     * Full entry: stores the role, join way and every room field, caches them, then launches with
     * the given title and camera state, subject to the network check in launch.
     */
    public static void start(Context context, int members, boolean joinRoomWay, String hostId, String hostName,
            String hostLogo, int avRoomId, int watchCount, String shortUrl, String title, String liveId,
            int cameraState) {
        MySelfInfo.getInstance().setIdStatus(members);
        MySelfInfo.getInstance().setJoinRoomWay(joinRoomWay);
        CurLiveInfo.setParams(hostId, hostName, hostLogo, avRoomId, watchCount, shortUrl, liveId);
        CurLiveInfo.saveCache(context);
        launch(context, title, cameraState);
    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android rejects the request
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on for the whole time the room is shown.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_live);

        // Shows the network hint toast whenever NetworkUtils reports a net type other than 2.
        if (NetworkUtils.getNetType(this) != 2) {
            ToastUtils.showShort(this, R.string.live_net_change_4g);
        }
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        MySelfInfo.getInstance().setAvatar(LoginNavigator.getAvatar());
        MySelfInfo.getInstance().setNickname(LoginNavigator.getNickname());

        // The controller gets the IM manager and the live room below; it handles user cards,
        // follow, share, menus and notices.
        liveController = new LiveController(this, 1);

        LiveController.init(this);

        roomHelper = new ImManager(this, this);
        liveController.setImManager(roomHelper);
        liveRoom = new LiveImManager(this, this);
        // The camera state from the intent matters only for the host; a nonzero extra turns the
        // camera on.
        if (LoginUtils.isHost()) {
            int cameraState = intent.getIntExtra("cameraState", 0);

            liveRoom.setCameraState(cameraState != 0);
        }

        liveController.setLiveRoom(liveRoom, title);

        screenHelper = ScreenHelper.create(this, this);

        hostBottomLayout = (LinearLayout) findViewById(R.id.host_bottom_layout);
        heartLayout = (HeartLayout) findViewById(R.id.heart_layout);
        headLayout = (LinearLayout) findViewById(R.id.live_head_up_layout);
        giftLayout = (FrameLayout) findViewById(R.id.liveGiftLayout);
        giftMarketLayout = (RelativeLayout) findViewById(R.id.gift_market_item_layout);
        hostIconView = (ZSImageView) findViewById(R.id.head_icon);
        hostIconView.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        hostNameView = (TextView) findViewById(R.id.broadcasting_time);
        if (!TextUtils.isEmpty(CurLiveInfo.getHostName())) {
            hostNameView.setText(CurLiveInfo.getHostName());
        }

        memberCountView = (TextView) findViewById(R.id.heart_counts);
        followHostButton = (ImageView) findViewById(R.id.btn_follow_host);
        hostHeadView = findViewById(R.id.controll_head_host);
        hostHeadBgView = findViewById(R.id.controll_head_host_bg);
        charmCountView = (TextView) findViewById(R.id.tv_live_charmCount);

        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);

        followTextView = (TextView) findViewById(R.id.tv_live_follow);
        followLayout = (FrameLayout) findViewById(R.id.fl_live_follow);
        memberAdapter = new LiveMemberAdapter(this);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(memberAdapter);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        // Host-only close confirmation. Confirming shows the loading overlay, ends the live, stops
        // the tick timer and reports the end, then finishes with the end page.
        closeDialog = new LiveDialog(this, R.layout.live_dialog);
        closeDialog.setOnConfirmListener(new LiveDialog.OnConfirmListener() {
            @Override
            public final void onConfirm() {
                setLoadingState(true, LOADING_FOR_HOST);
                if (liveRoom != null) {
                    liveRoom.endLive(true);

                    stopTimers();
                    reportEndLive();
                }

                finishLive(true);
            }
        });
        // Recording settings dialog; its OK button starts recording with these parameters and its
        // Cancel button only closes it.
        recordDialog = new Dialog(this, R.style.dialog);
        recordDialog.setContentView(R.layout.record_param);
        recordParam = TIMAvManager.getInstance().new RecordParam();
        recordFilenameEdit = (EditText) recordDialog.findViewById(R.id.record_filename);
        recordTagEdit = (EditText) recordDialog.findViewById(R.id.record_tag);
        recordClassEdit = (EditText) recordDialog.findViewById(R.id.record_class);
        recordTransCodeBox = (CheckBox) recordDialog.findViewById(R.id.record_tran_code);
        recordScreenShotBox = (CheckBox) recordDialog.findViewById(R.id.record_screen_shot);
        recordWaterMarkBox = (CheckBox) recordDialog.findViewById(R.id.record_water_mark);
        if (recordFileName.length() > 0) {
            recordFilenameEdit.setText(recordFileName);
        }
        recordFilenameEdit.setText(CurLiveInfo.getRoomNum() + "");
        if (recordTag.length() > 0) {
            recordTagEdit.setText(recordTag);
        }
        if (recordClass.length() > 0) {
            recordClassEdit.setText(recordClass);
        }
        ((Button) recordDialog.findViewById(R.id.btn_record_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the fields into recordParam and remembers them in the record* strings
                // for later use of the dialog.
                recordFileName = recordFilenameEdit.getText().toString();
                recordParam.setFilename(recordFileName);

                recordTag = recordTagEdit.getText().toString();

                recordClass = recordClassEdit.getText().toString();
                // An empty class id keeps the dialog open after the toast; it must be decimal
                // digits, since Integer.parseInt throws NumberFormatException on other text.
                if (recordClass.equals("")) {
                    Toast.makeText(getApplicationContext(), "classID can not be empty", Toast.LENGTH_LONG).show();
                    return;
                }
                recordParam.setClassId(Integer.parseInt(recordClass));

                recordParam.setTransCode(recordTransCodeBox.isChecked());
                recordParam.setSreenShot(recordScreenShotBox.isChecked());
                recordParam.setWaterMark(recordWaterMarkBox.isChecked());
                liveRoom.startRecord(recordParam);

                // The orientation listener is switched on when the dialog closes, so rotation
                // tracking starts only after the first use of the recording dialog.
                enableOrientationListener();
                recordDialog.dismiss();
            }
        });
        ((Button) recordDialog.findViewById(R.id.btn_record_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableOrientationListener();
                recordDialog.dismiss();
            }
        });
        if (orientationHelper != null)
            orientationHelper.disable();
        Window window = recordDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);
        recordDialog.setCanceledOnTouchOutside(false);
        inputMessageButton = (TextView) findViewById(R.id.btn_input_message);
        inputMessageButton.setOnClickListener(this);
        giftButton = (TextView) findViewById(R.id.btn_gift);
        giftButton.setOnClickListener(this);
        settingButton = (TextView) findViewById(R.id.setting_live);
        shareButton = (TextView) findViewById(R.id.share_live);
        shareButton.setOnClickListener(this);
        sendHeartButton = (TextView) findViewById(R.id.send_heart);
        sendHeartButton.setOnClickListener(this);
        heartContainer = (RelativeLayout) findViewById(R.id.rl_heart_layout);
        // The host taps the heart area to focus the camera and has no gift, heart or follow
        // controls; viewers tap it to send hearts and get follow instead of settings.
        if (LoginUtils.isHost()) {
            heartContainer.setOnTouchListener(touchListener);
            giftButton.setVisibility(View.GONE);
            sendHeartButton.setVisibility(View.GONE);
            hideFollowButton(false);
            settingButton.setOnClickListener(this);
            hostIconView.setImageURI(MySelfInfo.getInstance().getAvatar(),
                    ZSImageOptions.createCircle(this, R.drawable.live_default_head));
        } else {
            heartContainer.setOnClickListener(this);
            followHostButton.setOnClickListener(this);
            settingButton.setVisibility(View.GONE);
            hostIconView.setImageURI(CurLiveInfo.getHostAvator(),
                    ZSImageOptions.createCircle(this, R.drawable.live_default_head));
        }

        videoLayerView = findViewById(R.id.av_video_layer_ui);
        captureRootView = findViewById(R.id.capture_root_view);
        captureView = findViewById(R.id.live_capture_iv);
        msgListView = (ListView) findViewById(R.id.im_msg_listview);
        msgListContainer = (LinearLayout) findViewById(R.id.im_msg_ll);
        // Same split for the chat area: a host tap sets the camera focus, a viewer tap sends a
        // heart through onClick.
        if (LoginUtils.isHost()) {
            msgListContainer.setOnTouchListener(touchListener);
        } else {
            msgListContainer.setOnClickListener(this);
        }
        msgListView.setCacheColorHint(0);
        msgListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        chatEntities = new ArrayList<ChatEntity>();
        // The adapter shares chatEntities, so flushChatMessages only has to add to that list and
        // notify.
        chatAdapter = new ChatAdapter(this, msgListView, chatEntities);
        msgListView.setAdapter(chatAdapter);

        memberCountView.setText(CurLiveInfo.getMembers() + getString(R.string.live_member_text));

        // Tapping a member in the strip shows that member's card, but only when the network is up.
        memberAdapter.setOnItemClickListener(new LiveMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MemberInfo data) {
                selectedMember = data;

                if (selectedMember != null && NetworkUtils.checkNetwork(LiveActivity.this)) {
                    liveController.showUserInfo(LiveActivity.this, selectedMember);
                    showUserCard(selectedMember.getUserId());
                }
            }
        });

        // Builds a card for the sender of a chat line. The host's avatar is known directly; for
        // anyone else a background thread scans the member strip and, for each matching id, sets
        // the avatar and pushes it through updateUserInfo. The card itself is shown right away,
        // without waiting for that scan.
        msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedMember = new MemberInfo();
                ChatEntity entity = (ChatEntity) chatAdapter.getItem(i);
                if (entity != null && NetworkUtils.checkNetwork(LiveActivity.this)) {
                    selectedMember.setNickname(entity.getSenderName());
                    selectedMember.setUserId(entity.getId());

                    if (CurLiveInfo.getHostID().equals(entity.getId())) {
                        selectedMember.setUserImage(CurLiveInfo.getHostAvator());
                    } else {
                        // look up the sender's avatar among the listed members
                        new Thread() {
                            @Override
                            public void run() {
                                for (int i = 0; i < memberAdapter.getItemCount(); i++) {
                                    MemberInfo info = memberAdapter.getItem(i);
                                    if (info.getUserId().equals(selectedMember.getUserId())) {
                                        selectedMember.setUserImage(info.getUserImage());
                                        liveController.updateUserInfo(selectedMember);
                                    }
                                }
                            }
                        }.start();
                    }

                    if (!TextUtils.isEmpty(selectedMember.getUserId())) {
                        liveController.showUserInfo(LiveActivity.this, selectedMember);
                        showUserCard(entity.getId());
                    }
                }
            }
        });
        recordButton = (TextView) findViewById(R.id.recordBtn);
        recordButton.setOnClickListener(this);

        findViewById(R.id.pushBtn).setOnClickListener(this);
        blurLoadingView = (LiveBlurImageLoadingView) findViewById(R.id.live_blur_loading);


        giftMarketView = (LiveGiftMarketView) findViewById(R.id.live_gift_market_view);

        // dragging and dragOpened pause chat flushing, heart animations and gift display; closing
        // the drag layout posts a chat refresh so lines queued meanwhile appear.
        dragLayout = (LiveDragLayout) findViewById(R.id.root_view);

        dragLayout.setDragListener(new LiveDragLayout.DragListener() {
            @Override
            public void onOpened() {
                dragging = false;
                dragOpened = true;
            }

            @Override
            public void onDragging(float fraction) {
                dragging = true;
            }

            @Override
            public void onClosed() {
                dragging = false;
                dragOpened = false;
                handler.sendEmptyMessage(MSG_CHAT_REFRESH);
            }
        });

        giftController = new GiftController(this, this, this, giftMarketView);
        giftController.init();
        giftMarketView.bindGiftView(this, giftMarketLayout);

        liveController.setFollowView(followTextView, followLayout);
        // Pages the viewer strip to the right. With 20 loaded members and the last visible index
        // at 19, 19 + 1 >= 20 triggers the next page, provided no request is in flight and hasMore
        // is set.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (LoginUtils.isHost()) {
                    if (memberAdapter.getItemCount() >= LiveViewerRequest.PAGE_SIZE) {
                        hasMore = true;
                    }
                }
                if (!loadingMore && dx > 0 && hasMore) {
                    int lastVisibleItemPosition = ((LinearLayoutManager) (recyclerView.getLayoutManager()))
                            .findLastVisibleItemPosition();
                    if (lastVisibleItemPosition + 1 >= memberAdapter.getItemCount()) {
                        setLoadingMore(true);
                        requestViewers();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The strip counts as idle only in SCROLL_STATE_IDLE; dragging and settling both
                // clear the flag.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    listIdle = false;
                } else {
                    listIdle = true;
                }
            }
        });
        captureRootView.setOnTouchListener(touchListener);

        // The host loading overlay stays up until onSpeakEnabled hides it when the first video
        // shows.
        setLoadingState(true, LOADING_FOR_HOST);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.veldania.priritor.live.ACTION_SURFACE_CREATED");
        filter.addAction("com.veldania.priritor.live.ACTION_CAMERA_OPEN_IN_LIVE");
        filter.addAction("com.veldania.priritor.live.ACTION_CAMERA_CLOSE_IN_LIVE");
        filter.addAction("com.veldania.priritor.live.ACTION_HOST_LEAVE");
        filter.addAction("net_status_action");
        filter.addAction("com.veldania.im.souyuekickedout");
        filter.addAction("com.veldania.priritor.liveACTION_LIVE_EXIT");
        filter.setPriority(111111);
        // Each action is tested with its own if, not a chain of else-ifs; a branch that returns
        // skips only the checks that follow it.
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                SxbLog.i(TAG, "mBroadcastReceiver:" + action);
                if (action.equals("com.veldania.priritor.live.ACTION_SURFACE_CREATED")) {
                    if (LoginUtils.isHost()) {
                        liveRoom.onSurfaceCreated();
                    }
                }
                // Records the ids whose cameras opened. If the user's own id is among them, its
                // video is shown and the method returns without requesting views; otherwise views
                // are requested for all the ids, and the shared request count grows by their
                // number, for example 1 + 2 = 3.
                if (action.equals("com.veldania.priritor.live.ACTION_CAMERA_OPEN_IN_LIVE")) {
                    ArrayList<String> ids = intent.getStringArrayListExtra("ids");
                    for (String id : ids) {
                        if (!enteredIds.contains(id)) {
                            enteredIds.add(id);
                        }
                        if (id.equals(MySelfInfo.getInstance().getId())) {
                            SxbLog.e(TAG, "showVideoView " + id);
                            onSpeakEnabled(true, id);
                            return;
                        }
                    }

                    int requestCount = CurLiveInfo.getCurrentRequestCount();
                    liveRoom.requestViewList(ids);
                    CurLiveInfo.setCurrentRequestCount(requestCount + ids.size());
                }
                // Drops the closed ids from enteredIds, stopping early once the host's id is
                // reached.
                if (action.equals("com.veldania.priritor.live.ACTION_CAMERA_CLOSE_IN_LIVE")) {
                    ArrayList<String> ids = intent.getStringArrayListExtra("ids");
                    for (String id : ids) {
                        enteredIds.remove(id);
                        if (id.equals(hostId)) {
                            return;
                        }
                    }
                }
                // The host has gone, so the viewer quits the room without ending the live and
                // finishes with the end page.
                if (action.equals("com.veldania.priritor.live.ACTION_HOST_LEAVE")) {
                    ToastUtils.show(mContext, ToastViews.create(
                            mContext, getString(R.string.live_end_tips_host), 1));
                    stopLiveAndFinish();
                }
                if (action.equals("net_status_action")) {
                    ToastUtils.showShort(LiveActivity.this, R.string.live_net_change_4g);
                }
                // Kicked out by IM. The host stops the timer, quits both rooms and reports the
                // end; a viewer only quits. Both then log out and finish without the end page.
                if (action.equals("com.veldania.im.souyuekickedout")) {
                    if (loginHelper == null) {
                        loginHelper = new LiveLoginHelper(mContext, LiveActivity.this);
                    }
                    setLoadingState(true, LOADING_FOR_HOST);
                    if (LoginUtils.isHost()) {
                        if (liveRoom != null) {
                            stopTimers();
                            liveRoom.quit(true);
                            roomHelper.quitLive();
                        }
                        reportEndLive();
                    } else {
                        liveRoom.quit(true);
                    }

                    LoginUtils.logout(mContext);
                    finishLive(false);

                    ToastUtils.showCenter(LiveActivity.this, R.string.live_priritor_count_out);
                }
                // The exit broadcast quits both rooms and finishes without the end page.
                if (action.equals("com.veldania.priritor.liveACTION_LIVE_EXIT")) {
                    liveRoom.quit(true);
                    roomHelper.quitLive();
                    finishLive(false);
                }
            }
        };
        // Unregistered in onDestroy.
        registerReceiver(broadcastReceiver, filter);

        hostId = CurLiveInfo.getHostID();

        // Without IM login, the login helper runs first; release() holds the same host/viewer
        // branch as the else part below.
        if (!LoginUtils.isImLogin()) {
            loginHelper = new LiveLoginHelper(this, this);
            loginHelper.login(false);
        } else {

            // The host enters the room directly, while a viewer first fetches room info (reply
            // 1005) and its follow state (reply 10019).
            if (LoginUtils.isHost()) {
                roomHelper.enterRoom();
            } else {
                requestRoomInfo();
                requestUserInfo();
            }
        }

        liveRoom.prepare();
        // Created here but left disabled; enableOrientationListener turns it on only when the
        // recording dialog closes.
        if (orientationHelper == null) {
            orientationHelper = new OrientationHelper(super.getApplicationContext(), SensorManager.SENSOR_DELAY_UI);
        }

        setCharmText(getString(R.string.live_charmCount), CurLiveInfo.getCharmCount() + "", charmCountView,
                R.color.live_charm);

        // First-time tutorial overlay. The flag is committed right away, so the overlay is added
        // only while the stored key is still true.
        final SharedPreferences pref = getSharedPreferences("first_in_interaction_live", MODE_PRIVATE);
        boolean firstIn = pref.getBoolean("first_in_interaction_live_key", true);
        if (firstIn) {
            View view = getLayoutInflater().inflate(R.layout.live_splash, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.width = DensityUtils.getScreenWidth(this);
            dragLayout.addView(view, params);

            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The overlay removes itself on any touch and returns false, leaving the event
                    // unconsumed.
                    dragLayout.removeView(view);
                    return false;
                }
            });

            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("first_in_interaction_live_key", false);
            editor.commit();
        }

        // The dismiss listener resets the bottom margin that onClick sets when it opens this
        // dialog.
        if (msgInputDialog == null) {
            msgInputDialog = new LiveMsgInputDialog(this);
            msgInputDialog.setControlHelper(liveRoom);
            msgInputDialog.setSendType(0);
            LiveMsgInputDialog.initEmojiManager(getApplicationContext());
            msgInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) msgListContainer
                            .getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    msgListContainer.setLayoutParams(layoutParams);
                }
            });
        }
    }

    final public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = true;
    }

    /**
     * Requests one page of viewers after the last loaded user id; the reply comes back in
     * onRequestSucceeded as 10016.
     */
    final void requestViewers() {
        LiveViewerRequest request = new LiveViewerRequest(10016, this);
        String lastUser = "";
        if (memberAdapter != null) {
            lastUser = memberAdapter.getLastUserId();
        }
        request.setParams(CurLiveInfo.getLiveId(), CurLiveInfo.getHostID(),
                CurLiveInfo.getRoomNum(), lastUser);
        RequestSender.getInstance().sendRequest(this, request);
    }

    private void requestRoomInfo() {
        LiveRoomInfoRequest request = new LiveRoomInfoRequest(1005, this);
        request.setParams(CurLiveInfo.getLiveId(),
                MySelfInfo.getInstance().getId(), CurLiveInfo.getRoomNum());
        RequestSender.getInstance().sendRequest(this, request);
    }

    /**
     * Asks whether the user follows the host; the 10019 reply hides the follow button unless the
     * state is NOT_FOLLOWED.
     */
    private void requestUserInfo() {
        LiveUserInfoRequest request = new LiveUserInfoRequest(10019, this);
        request.setParams(MySelfInfo.getInstance().getId(), CurLiveInfo.getHostID(), CurLiveInfo.getLiveId());
        RequestSender.getInstance().sendRequest(mContext, request);
    }

    /**
     * Does nothing unless the follow button is visible. With animation, the header width shrinks
     * from 146 dp to 125 dp over one second and is then released to WRAP_CONTENT; without it, the
     * width goes straight to WRAP_CONTENT.
     */
    private void hideFollowButton(boolean needAnim) {
        if (followHostButton.getVisibility() == View.VISIBLE) {
            followHostButton.setVisibility(View.GONE);
            if (needAnim) {
                final NumberAnimator animator = NumberAnimator.ofInt(new int[]{
                        DimenUtils.dp2px(this, 146),
                        DimenUtils.dp2px(this, 125)});

                animator.setDuration(1000L);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new NumberAnimator.UpdateListener() {
                    @Override
                    public void onUpdate(NumberAnimator valueAnimator) {
                        int value = (Integer) animator.getAnimatedValue();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
                        layoutParams.width = value;
                        headLayout.setLayoutParams(layoutParams);
                    }
                });
                animator.addListener(new BaseAnimator.Listener() {
                    @Override
                    public void onStart(BaseAnimator animator) {
                    }

                    @Override
                    public void onEnd(BaseAnimator animator) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
                        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        headLayout.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onCancel(BaseAnimator animator) {
                    }
                });
                animator.start();
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                headLayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Captures the location only while it is still {0, 0}, so the first focus with a laid-out
        // button fixes it.
        if (viewLocation[0] == 0 && viewLocation[1] == 0) {
            settingButton.getLocationOnScreen(viewLocation);
        }
    }

    /**
     * Makes the host's share-done broadcast go out only once for this activity instance, even
     * though onStart runs again after every stop.
     */
    private boolean shareDoneSent = false;

    @Override
    protected void onStart() {
        super.onStart();
        if (LoginUtils.isHost() && !shareDoneSent) {
            Intent intent = new Intent("com.veldania.priritor.live.ACTION_PUBLISH_SHARE_DONE");
            sendBroadcast(intent);
            shareDoneSent = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从登录页回来：以登录的用户重新登录直播 IM，release() 再取房间，再取他的余额
        if (!LoginUtils.isImLogin()) {
            new LiveLoginHelper(this, this).login(true);
            giftController.requestBalance();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        screenHelper.onResume();
        liveRoom.resume();
        AvControllerManager.getInstance().resume();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // A new listener is added on each resume and onPause removes it, so only one is attached
        // at a time.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Example: a 1920 px screen with a visible frame 1000 px tall gives 920, which is
                // more than 640, so the keyboard counts as shown.
                int heightDiff = screenHeight - (r.bottom - r.top);

                // the soft keyboard is taken as shown when it covers more than a third of the screen
                boolean visible = heightDiff > screenHeight / 3;

                if ((keyboardShown && !visible) || (!keyboardShown && visible)) {
                    keyboardShown = visible;

                    // When the keyboard goes away, the host header background and the charm label
                    // are made visible again.
                    if (!visible) {
                        hostHeadBgView.setVisibility(View.VISIBLE);
                        charmCountView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        this.getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);

        // Hides any soft keyboard left open from before the pause.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        if (giftService != null)
            giftService.toggleQualityMonitor(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        screenHelper.onPause();
        // removeOnGlobalLayoutListener exists from API 16; older versions only have the older
        // removal method under its earlier name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }

        liveRoom.pause();
        AvControllerManager.getInstance().pause();

        if (giftService != null)
            giftService.toggleQualityMonitor(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops any earlier timer first so only one tick task runs. The daemon timer first fires after
     * one second and then every second.
     */
    private void startTimers() {
        stopTimers();
        tickTimer = new Timer(true);
        tickTask = new TimeTickTask();
        tickTimer.schedule(tickTask, 1000, 1000);
    }

    @Override
    public void onRequestSucceeded(LiveRequest requst) {
        switch (requst.getRequestId()) {
            // Heartbeat reply: only a status other than 1 that equals 605 has effect, and it
            // switches the room to the returned channel id.
            case 1002:
                LiveStartResp hbs = (LiveStartResp) requst.getResponse();
                if (hbs.getStatus() != 1) {
                    if (hbs.getStatus() == 605) {
                        liveRoom.setRoomChannel(hbs.getChannelId());
                    }
                }
                break;
            case 1005:
                // Room-info reply. A live status of 1 re-prepares the room and enters it 10 ms
                // later if IM is logged in, copies count, time, title and share link, posts the
                // view init that also starts the timer, loads viewers, and for a viewer adds the
                // user to the strip. Status 2 finishes without the end page; any other status or a
                // null record finishes with it.
                LiveGetRoomInfo roomInfo = (LiveGetRoomInfo) requst.getResponse();
                LiveInfoJson record = roomInfo.getRecord();
                LiveUserInfo host = roomInfo.getHost();
                if (host != null) {
                    CurLiveInfo.setHostAvator(host.getUserImage());
                    CurLiveInfo.setHostName(host.getNickname());
                    hostNameView.setText(CurLiveInfo.getHostName());
                    CurLiveInfo.setCharmCount(host.getCharmCount());
                    SxbLog.i(TAG, "get room info hostId:" + CurLiveInfo.getHostID());
                }
                if (record != null && record.getLiveStatus() == 1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            liveRoom.prepare();
                            if (LoginUtils.isImLogin()) {
                                roomHelper.enterRoom();
                            }
                        }

                    }, 10);
                    // memberCount is set from the reply before the viewer's own entry below adds
                    // one via addMemberEntry.
                    memberCount = record.getWatchCount();
                    CurLiveInfo.setMembers(memberCount);
                    CurLiveInfo.setMemDegreeFixed(record.getDegreeFixed());
                    elapsedSeconds = record.getTimeSpan();
                    handler.sendEmptyMessage(MSG_ENTER_ROOM_INIT_VIEW);
                    title = record.getTitle();
                    liveController.setTitle(title);
                    CurLiveInfo.setShareShortUrl(record.getShortUrl());
                    requestViewers();

                    if (!LoginUtils.isHost()) {
                        // The user's own entry is added through runOnUiThread because it changes
                        // the adapter and count views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MemberInfo info = new MemberInfo(
                                        MySelfInfo.getInstance().getId(),
                                        MySelfInfo.getInstance().getNickname(),
                                        MySelfInfo.getInstance().getAvatar());
                                if (info.getUserId() != null) {
                                    addMemberEntry(info.getUserId(), info.getNickname(), true);
                                    memberAdapter.addMember(info);
                                    if (!listIdle) {
                                        recyclerView.scrollToPosition(0);
                                    }
                                }
                            }
                        });
                    }
                } else if (record != null && record.getLiveStatus() == 2) {
                    ToastUtils.show(this, R.string.live_end_tips_delete);
                    finishLive(false);
                } else {
                    ToastUtils.show(this, R.string.live_end_tips);
                    finishLive(true);
                }
                break;
            // End-live reply to reportEndLive: quits both rooms and finishes with the end page.
            case 1003:
                requst.getResponse();
                SxbLog.i(TAG, "end live....");
                liveRoom.quit(true);
                roomHelper.quitLive();
                finishLive(true);
                break;
            // The viewer page reply goes to the handler as MSG_MEMBERS, so appending and chat
            // lines happen in handleMessage; loadingMore is cleared to allow the next page.
            case 10016:
                LiveViewerResp resp = (LiveViewerResp) requst.getResponse();
                hasMore = resp.isHasMore();
                if (resp != null) {
                    ArrayList<MemberInfo> members = resp.getUser();
                    if (members != null) {
                        Message msg = new Message();
                        msg.what = MSG_MEMBERS;
                        Bundle data = new Bundle();
                        data.putSerializable("memberInfos", members);
                        msg.setData(data);
                        handler.sendMessageDelayed(msg, 0);
                    }
                }
                loadingMore = false;
                break;
            case 10019:
                LiveUserInfoResp infoResp = (LiveUserInfoResp) requst.getResponse();
                if (infoResp.getIsFollow() != NOT_FOLLOWED) {
                    hideFollowButton(false);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(LiveRequest requst) {
        switch (requst.getRequestId()) {
            case 1002:
                // Retries the heartbeat: the first send sets the count to 1, and after failures it
                // resends at counts 1 and 2, so at most three heartbeats go out.
                if (heartbeatCount < 3) {
                    sendHeartbeat();
                }
                // When toasts are enabled, shows a network error toast and finishes without the
                // end page five seconds later.
                if (RequestSender.isToastEnabled(LiveActivity.this)) {
                    ToastUtils.show(mContext, ToastViews.create(LiveActivity.this,
                            "直播开始" + getString(R.string.network_error) + "\n" + " 5S 后退出直播", 1));
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            finishLive(false);
                        }
                    }, 5000);
                }
                break;
            case 1003:
                SxbLog.i(TAG, "onHttpError  live end");
                break;
            // A room-info failure ends the visit with the end page.
            case 1005:
                SxbLog.i(TAG, "onHttpError  get room ifo");
                ToastUtils.show(this, R.string.live_end_tips);
                finishLive(true);
                break;
            case 10016:
                loadingMore = false;
                break;
        }
    }

    /**
     * Remembered values from the recording dialog, written by its OK button.
     */
    String recordFileName = "";
    String recordTag = "";
    String recordClass = "";
    /**
     * Toggled by onFollowChanged and onMembersLoaded; the record button opens the dialog while
     * false and stops recording while true.
     */
    private boolean recording = false;

    /**
     * Turns sensor degrees into a rotation of 0, 90, 180 or 270 for the AV controller, ignoring
     * moves smaller than 20 degrees from the last accepted reading.
     */
    final class OrientationHelper extends OrientationEventListener {
        boolean isTablet = false;
        int currentRotation = 0;
        /**
         * A negative starting value is treated as 0 at the first real reading.
         */
        int lastOrientation = -25;

        public OrientationHelper(Context context, int rate) {
            super(context, SensorManager.SENSOR_DELAY_UI);

            isTablet = PhoneStatusTools.isTablet(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // -1 is OrientationEventListener's unknown orientation; storing it makes the next real
            // reading start its comparison from 0.
            if (orientation == -1)
                lastOrientation = orientation;
            else {
                if (lastOrientation < 0) {
                    lastOrientation = 0;
                }

                // react only to changes of at least 20 degrees
                if (orientation - lastOrientation >= 20 || orientation - lastOrientation <= (-20)) {
                    // Tablets shift the reading by 90 degrees; for example 30 becomes -60, wraps
                    // to 300, and lands in the 270 bucket.
                    if (isTablet) {
                        orientation -= 90;
                        if (orientation < 0)
                            orientation += 360;
                    }
                    lastOrientation = orientation;

                    // Buckets: 315 to 359 and 0 to 44 give 0, 45 to 134 give 90, 135 to 224 give
                    // 180, and 225 to 314 fall through to 270.
                    if (orientation > 314 || orientation < 45) {
                        if (AvControllerManager.getInstance() != null)
                            AvControllerManager.getInstance().setRotation(0);
                        currentRotation = 0;
                    }
                    else if (orientation > 44 && orientation < 135) {
                        if (AvControllerManager.getInstance() != null)
                            AvControllerManager.getInstance().setRotation(90);
                        currentRotation = 90;
                    }
                    else if (orientation > 134 && orientation < 225) {
                        if (AvControllerManager.getInstance() != null)
                            AvControllerManager.getInstance().setRotation(180);
                        currentRotation = 180;
                    }
                    else {
                        if (AvControllerManager.getInstance() != null)
                            AvControllerManager.getInstance().setRotation(270);
                        currentRotation = 270;
                    }

                }
            }
        }
    }

    /**
     * Each call counts toward heartbeatCount, which onRequestFailed uses to cap retries.
     */
    private void sendHeartbeat() {
        heartbeatCount++;
        LiveHeartBeatRequest request = new LiveHeartBeatRequest(1002, this);
        request.setParams(CurLiveInfo.getLiveId(), CurLiveInfo.getHostID(), CurLiveInfo.getRoomNum());
        RequestSender.getInstance().sendRequest(this, request);
    }

    @Override
    public void onMemberJoined(MemberInfo currentMember) {
        if (!TextUtils.isEmpty(currentMember.getUserId())) {
            liveController.showUserInfo(this, currentMember);
            showUserCard(currentMember.getUserId());

        }
    }

    @Override
    public void onClear() {
        giftController.onShow();
    }

    @Override
    public void onReset() {
        giftController.onHide();
    }

    @Override
    public void onGiftReceived(GiftInfo sendGiftInfo) {
        giftController.sendGift(sendGiftInfo);
    }

    /**
     * While the gift market reports it is showing, the drag layout stops intercepting touches, and
     * back presses close the market.
     */
    @Override
    public void setLoading(boolean showing) {
        giftMarketShowing = showing;
        dragLayout.setInterceptDisabled(showing);
    }

    /**
     * Same host/viewer branch as the logged-in path of onCreate: the host enters the room, a
     * viewer fetches room info and follow state.
     */
    @Override
    public void release() {

        if (LoginUtils.isHost()) {
            roomHelper.enterRoom();
        } else {

            requestRoomInfo();
            requestUserInfo();
        }
    }

    @Override
    public long getElapsedTime() {
        return elapsedSeconds;
    }

    /**
     * Teardown order: stop the tick, set destroyed before cancelling the chat timer so no flush
     * schedules again, drop pending refresh messages, reset the shared CurLiveInfo fields, then
     * release the rooms, controller, screen helper and AV controller, and unbind the gift service
     * if it connected.
     */
    @Override
    protected void onDestroy() {
        SxbLog.i(TAG, "onDestroy ...");
        memberCount = 0;
        super.onDestroy();
        stopTimers();
        destroyed = true;
        timerScheduler.cancel();
        handler.removeMessages(MSG_CHAT_REFRESH);
        tipCount = 0;
        CurLiveInfo.setCurrentRequestCount(0);
        CurLiveInfo.setShareShortUrl("");
        CurLiveInfo.clearCache(mContext);
        unregisterReceiver(broadcastReceiver);

        liveRoom.release();
        roomHelper.release();

        liveController.release();
        screenHelper.onDestroy();

        AvControllerManager.getInstance().clearViews();
        AvControllerManager.getInstance().onDestroy();
        AvControllerManager.getInstance().release();

        if (giftService != null) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Nulls both fields, so a repeated call does nothing; startTimers depends on this to begin
     * clean.
     */
    final void stopTimers() {
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }

        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (giftMarketShowing) {
            giftController.hide();
        } else {
            onExitRequested();
        }
    }

    /**
     * The host must confirm through closeDialog, which is shown only once and not while finishing;
     * a viewer quits both rooms at once and leaves without the end page.
     */
    private void onExitRequested() {

        if (LoginUtils.isHost()) {
            if (!closeDialog.isShowing() && !isFinishing()) {
                closeDialog.show();
            }
        } else {
            liveRoom.quit(true);
            roomHelper.quitLive();
            finishLive(false);
        }
    }

    /**
     * Only the first call has effect. The end page opens only when asked for and the activity is
     * not already finishing.
     */
    final void finishLive(boolean showEnd) {
        if (!liveFinished) {
            SxbLog.i(TAG, "finishLive invoke:" + showEnd);
            if (showEnd && !isFinishing()) {
                LiveEndActivity.start(this, title);
            }
            liveFinished = true;
            finish();
        }
    }

    /**
     * Quits with false, unlike the exits that pass true, then finishes with the end page.
     */
    private void stopLiveAndFinish() {

        liveRoom.quit(false);
        finishLive(true);
    }

    @Override
    public void onLiveEnded() {
        roomHelper.quitLive();
    }

    /**
     * After entering the room: attach the AV view layer, prepare, and use the room number as the
     * channel. Any id status other than 1 sends command 1.
     */
    @Override
    public void onItemFocused(int idStatus, boolean succ) {
        SxbLog.e(TAG, "EnterRoom  " + idStatus + " isSucc " + true);
        roomHelper.initAvUILayer(videoLayerView);
        liveRoom.prepare();
        liveRoom.setRoomChannel(CurLiveInfo.getRoomNum() + "");
        if (idStatus == 1) {
            SxbLog.i(TAG, "createlive enterRoomComplete isSucctrue");
        } else {
            liveRoom.sendCmd(1, "");
        }

        if (LoginUtils.isViewer()) {
            // treat the host as gone if no video shows up within ten seconds
            pendingRunnable = new Runnable() {

                @Override
                public void run() {
                    onTitleChanged("", "");
                }
            };
            handler.postDelayed(pendingRunnable, 10 * 1000);
        }
    }

    @Override
    public void onItemStateChanged(int idStatus, boolean succ) {
        ToastUtils.show(mContext, ToastViews.create(
                mContext, getString(R.string.live_end_room_no_exit), 1));
        finishLive(false);
    }

    @Override
    public void onItemToggled(int idStatus, boolean succ) {

    }

    private Runnable pendingRunnable;

    /**
     * A member who is new to the strip bumps the count and gets a join line; one already listed
     * gets a join line only once the system notice has been shown.
     */
    @Override
    public void onGiftSent(String id, String nickname, String headPicUrl) {
        if (memberAdapter.addMember(new MemberInfo(id, nickname, headPicUrl))) {
            if (!listIdle) {
                recyclerView.scrollToPosition(0);
            }
            addMemberEntry(id, nickname, true);
        } else if (noticeShown) {
            addChatEntity(id, nickname, getString(R.string.live_join_live), 1);
        }
    }

    /**
     * isSub decides whether the count grows; page loads pass false because the server count
     * already includes them. The join line falls back to the id when the nickname is empty, and is
     * posted only after the system notice.
     */
    private void addMemberEntry(String id, String nickname, boolean isSub) {
        if (isSub) {
            memberCount++;
            CurLiveInfo.setMembers(memberCount);
            memberCountView.setText(CurLiveInfo.getMembers() + getString(R.string.live_member_text));
        }
        if (noticeShown) {
            addChatEntity(id, TextUtils.isEmpty(nickname) ? id : nickname,
                    getString(R.string.live_join_live), 1);
        }
    }

    /**
     * Decrements the shared count, removes the member from the strip and closes that member's
     * video view.
     */
    @Override
    public void onUserJoined(String id, String nickname) {
        memberCount--;
        CurLiveInfo.setMembers(memberCount);
        memberCountView.setText(CurLiveInfo.getMembers() + getString(R.string.live_member_text));
        memberAdapter.removeMember(new MemberInfo(id, nickname, ""));
        AvControllerManager.getInstance().closeMemberView(id);

    }

    /**
     * Adds the host-leave chat line (type 4) and raises the host-leave overlay; the viewer's
     * 10-second timeout also comes here.
     */
    @Override
    public void onTitleChanged(String id, String nickname) {

        addChatEntity(id, CurLiveInfo.getHostName(),
                getString(R.string.live_host_leave), 4);
        setLoadingState(true, LOADING_FOR_HOSTLEAVE);
    }

    /**
     * Hides only an overlay tagged LOADING_FOR_HOSTLEAVE, so an overlay raised for another reason
     * stays.
     */
    @Override
    public void onMessageDeleted(String id, String nickname) {
        addChatEntity(id, CurLiveInfo.getHostName(),
                getString(R.string.live_host_back), 5);
        setLoadingState(false, LOADING_FOR_HOSTLEAVE);
    }

    /**
     * Forced end: stops the timer, leaves the IM live, and shows the end page only when the
     * argument is true.
     */
    @Override
    public void setMuted(boolean muted) {

        SxbLog.i(TAG, "force End live");
        stopTimers();
        roomHelper.quitLive();
        finishLive(muted);
    }

    @Override
    public void onNoticeReceived(String name) {
        addChatEntity("", "", name + mContext.getString(R.string.live_member_silence_im), 7);
    }

    /**
     * Nothing happens before the gift service binds or while dragging. The gift animation plays
     * only with the drag layout closed, but the chat line is always added. Charm only grows: at
     * 120 locally, an anchor value of 110 leaves 120.
     */
    @Override
    public void onGiftListLoaded(boolean giftFlag, GiftWithUerInfo giftInfo) {
        if (giftService != null && !dragging) {
            if (giftFlag) {
                GiftInfo gift = giftInfo.getGiftInfo();
                LiveUserInfo userInfo1 = giftInfo.getUserInfo();
                if (!dragOpened)
                    giftService.addGift(giftInfo);
                addChatEntity(userInfo1.getUserId(), userInfo1.getNickname(),
                        getString(R.string.live_gift_send) + gift.getGiftCount() + getString(R.string.live_gift_unit)
                                + gift.getGiftName(), 12);
            }
            HostInfocharmCount hostinfo = giftInfo.getAnchorInfo();
            if (hostinfo != null) {
                if (hostinfo.getCharmCount() > CurLiveInfo.getCharmCount()) {
                    CurLiveInfo.setCharmCount(hostinfo.getCharmCount());
                }
            }
            setCharmText(getString(R.string.live_charmCount), CurLiveInfo.getCharmCount() + "", charmCountView,
                    R.color.live_charm);
        }
    }

    @Override
    public void onKickedOut(String id, String name) {
        if (liveController != null) {
            liveController.showNotice(name);
        }
    }

    /**
     * A viewer leaves, with the end page, when the host's id is among the removed users.
     */
    @Override
    public void onItemsRemoved(String[] users) {
        if (users != null) {
            for (String user : users) {
                SxbLog.i(TAG, "memberQuiteLive id " + user);
                if (LoginUtils.isViewer() && CurLiveInfo.getHostID().equals(user)) {
                    ToastUtils.show(mContext, ToastViews.create(
                            mContext, getString(R.string.live_end_tips_menber), 1));
                    stopLiveAndFinish();
                }
            }
        }
    }

    @Override
    public void onItemsAdded(String[] ids) {
        for (String id : ids) {
            SxbLog.e(TAG, "memberJoinLive :Member :" + id);
        }
    }

    /**
     * Marks video as present for each listed id, local for the user's own id and remote for
     * everyone else.
     */
    @Override
    public void onItemsChanged(String[] ids) {
        SxbLog.i(TAG, "alreadyInLive ... ");
        for (String id : ids) {
            SxbLog.i(TAG, "list :" + id);
            if (id.equals(MySelfInfo.getInstance().getId())) {
                AvControllerManager.getInstance().setSelfId(MySelfInfo.getInstance().getId());
                AvControllerManager.getInstance().setLocalHasVideo(true, MySelfInfo.getInstance().getId());
            } else {
                AvControllerManager.getInstance().setRemoteHasVideo(true, id, 1);
            }
        }
    }

    /**
     * Only the host reports the end; the 1003 reply then quits both rooms and finishes.
     */
    final public void reportEndLive() {
        if (LoginUtils.isHost()) {
            LiveEndRequest request = new LiveEndRequest(1003, this);
            request.setParams(CurLiveInfo.getLiveId(), CurLiveInfo.getHostID(), CurLiveInfo.getRoomNum());
            RequestSender.getInstance().sendRequest(this, request);
        }
    }

    /**
     * Only positive values are applied. The count and time are replaced, while charm is raised
     * only when the new value is larger; the charm label is not redrawn here.
     */
    @Override
    public void onSyncReceived(SynchronizeInfo syncInfo) {
        if (syncInfo.getWatchCount() > 0) {
            memberCount = syncInfo.getWatchCount();
            CurLiveInfo.setMembers(memberCount);
            memberCountView.setText(memberCount + getString(R.string.live_member_text));
        }
        if (syncInfo.getTimeSpan() > 0)
            elapsedSeconds = syncInfo.getTimeSpan();
        if (syncInfo.getCharmCount() > 0) {
            if (syncInfo.getCharmCount() > CurLiveInfo.getCharmCount()) {
                CurLiveInfo.setCharmCount(syncInfo.getCharmCount());
            }
        }
    }

    @Override
    public void onViewerCount(int status) {
        if (status == 3) {
            setLoadingState(true, LOADING_FOR_VIEWER);
        } else {
            setLoadingState(false, LOADING_FOR_VIEWER);
        }
    }

    @Override
    public void onReconnect() {
        hideFollowButton(true);
    }

    @Override
    public void onSilenceChanged(LiveSilenceAndAdminMsgInfo lsami) {
        if (lsami.getType() == 2) {
            addChatEntity(lsami.getUserId(), lsami.getNickName(), lsami.getNickName()
                            + getString(R.string.live_set_admin),
                    71);
        } else if (lsami.getType() == 3) {
            addChatEntity(lsami.getUserId(), lsami.getNickName(), lsami.getNickName()
                            + getString(R.string.live_cancel_admin),
                    71);
        }
    }

    /**
     * The overlay remembers which reason raised it through its tag. A hide request for a different
     * reason leaves it visible: raised for LOADING_FOR_HOSTLEAVE (3), a call with LOADING_FOR_HOST
     * (1) does nothing. While it is visible, a second show request does not change its text.
     */
    final public void setLoadingState(boolean show, int tag) {
        if (show) {
            if (blurLoadingView.getVisibility() != View.VISIBLE) {
                String loadingText = "";
                if (tag == LOADING_FOR_HOST) {
                    loadingText = getString(R.string.live_loading);
                } else if (tag == LOADING_FOR_VIEWER) {
                    if (LoginUtils.isHost()) {
                        loadingText = getString(R.string.live_loading_host);
                    } else {
                        loadingText = getString(R.string.live_loading_viewer);
                    }

                } else if (tag == LOADING_FOR_HOSTLEAVE) {
                    loadingText = getString(R.string.live_loading_hostleave);
                }
                // The background is the host avatar taken from the image cache when a URL is
                // known; otherwise no bitmap is passed.
                if (!TextUtils.isEmpty(CurLiveInfo.getHostAvator())) {
                    Bitmap bitmap = ZSImageUtils.getCachedBitmap(CurLiveInfo
                            .getHostAvator());
                    blurLoadingView.showLoading(View.VISIBLE, bitmap, loadingText);
                } else {
                    blurLoadingView.showLoading(View.VISIBLE, null, loadingText);
                }
                blurLoadingView.setTag(tag);
            }

        } else {
            if (blurLoadingView.getVisibility() == View.VISIBLE) {
                Object oldTag = blurLoadingView.getTag();
                if (oldTag != null && ((Integer) oldTag) == tag) {
                    blurLoadingView.showLoading(View.GONE, null, "");
                    blurLoadingView.setTag(null);
                }
            }
        }
    }

    /**
     * On success the silenced member is broadcast to the room as type-1 JSON with command 7 and
     * noted in chat.
     */
    @Override
    public void onPlayStateChanged(boolean succ) {
        if (succ) {
            ToastUtils.showCenter(this, R.string.live_set_silence_success);
            LiveSilenceAndAdminMsgInfo info = new LiveSilenceAndAdminMsgInfo();
            info.setType(1);
            MemberInfo member = liveController.getSilenceMember();
            info.setUserId(member.getUserId());
            info.setNickName(member.getNickname());
            info.setUserImage(member.getUserImage());
            liveRoom.sendCmd(7, new Gson().toJson(info));

            addChatEntity("", "", member.getNickname() + getString(R.string.live_member_silence_im),
                    7);
        } else {
            ToastUtils.showCenter(this, R.string.live_set_silence_failed);
        }
    }

    /**
     * type 1 means the admin role was granted (info type 2), anything else means it was removed
     * (info type 3); the info is sent as JSON with command 7.
     */
    @Override
    public void onLiveStatus(boolean succ, int type) {
        if (succ) {
            LiveSilenceAndAdminMsgInfo gsonInfo = new LiveSilenceAndAdminMsgInfo();
            MemberInfo member = liveController.getRoleMember();
            if (type == 1) {
                ToastUtils.showCenter(this, R.string.live_set_admin_success);
                gsonInfo.setType(2);
                addChatEntity("", member.getNickname(), member.getNickname()
                                + getString(R.string.live_set_admin),
                        71);
            } else {
                ToastUtils.showCenter(this, R.string.live_cancel_admin_success);
                gsonInfo.setType(3);
                addChatEntity("", member.getNickname(), member.getNickname()
                                + getString(R.string.live_cancel_admin),
                        71);
            }

            gsonInfo.setUserId(member.getUserId());
            gsonInfo.setNickName(member.getNickname());
            gsonInfo.setUserImage(member.getUserImage());
            liveRoom.sendCmd(7, new Gson().toJson(gsonInfo));
        } else {
            if (type == 1) {
                ToastUtils.showCenter(this, R.string.live_set_admin_failed);
            } else {
                ToastUtils.showCenter(this, R.string.live_cancel_admin_failed);
            }
        }
    }

    @Override
    public void onItemRemoved(int idStatus) {
        ToastUtils.show(this, ToastViews.create(
                this, getString(R.string.live_init_enter_failed), 0));
        finishLive(false);
    }

    @Override
    public void onRefreshChanged(boolean showEnd) {
        finishLive(showEnd);
    }

    /**
     * Runs whenever a video appears. It hides the host loading overlay, marks local or remote
     * video, cancels the viewer's 10-second timeout, posts the system notice once and binds the
     * gift service.
     */
    @Override
    public void onSpeakEnabled(boolean isLocal, String id) {
        SxbLog.i(TAG, "showVideoView " + id);
        setLoadingState(false, LOADING_FOR_HOST);

        if (isLocal) {
            SxbLog.i(TAG, "showVideoView host :" + MySelfInfo.getInstance().getId());
            AvControllerManager.getInstance().setSelfId(MySelfInfo.getInstance().getId());
            AvControllerManager.getInstance().setLocalHasVideo(true, MySelfInfo.getInstance().getId());
            // First own video for the host: heartbeat after five seconds, then screen observing
            // and the tick timer; firstLoad stops this from repeating.
            if (LoginUtils.isHost() && firstLoad) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        sendHeartbeat();
                    }
                }, 1000 * 5);

                screenHelper.startObserve();

                startTimers();
                firstLoad = false;
            }
        } else {
            AvControllerManager.getInstance().setRemoteHasVideo(true, id, 1);
        }

        if (pendingRunnable != null)
            handler.removeCallbacks(pendingRunnable);

        if (!noticeShown) {
            addChatEntity("", getString(R.string.live_system_name), getString(R.string.live_system_notify), 10);
            noticeShown = true;
        }

        // Devices reported as having a reversed camera get the stream rotated by 180 degrees one
        // second later.
        if (LoginUtils.isHost() && (DeviceUtils.isCameraReversed(this)) && AvControllerManager.getInstance() != null) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    AvControllerManager.getInstance().setRotation(180);
                }
            }, 1000);
        }

        Intent intent = new Intent(this, LiveGiftAndVideoParamServices.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

        // The host's beauty level is set to 15, 15 three seconds after video appears.
        if (LoginUtils.isHost()) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    LiveController.setBeautyLevel(15, 15);
                }
            }, 1000 * 3);
        }
    }

    @Override
    public void onPraiseSent(String id, String text, String name) {
        if (text != null) {
            addChatEntity(id, TextUtils.isEmpty(name) ? getString(R.string.live_tourist)
                    : name, text, 0);
        }
    }

    /**
     * Type 1 becomes a type-17 chat line, type 2 a notice through the controller, and other types
     * are ignored.
     */
    @Override
    public void onRewardSent(String id, String text, String name, int type) {
        if (text != null) {
            if (type == 1) {
                addChatEntity(id, name,
                        text, 17);
            } else if (type == 2 && liveController != null) {
                liveController.showNotice(text);
            }
        }
    }

    /**
     * Hearts are skipped while the drag layout is open or moving. Hearts from anyone but the host
     * also add a chat line on their first send.
     */
    @Override
    public void onAdminChanged(String name, String nickname, boolean first) {
        if (!dragging && !dragOpened) {
            if (!TextUtils.equals(name, CurLiveInfo.getHostID())) {
                if (first) {
                    addChatEntity(name, nickname,
                            getString(R.string.live_member_first_send_heart) + "[heart]",
                            9);
                }
                heartLayout.addHeart(name);
            } else {
                heartLayout.addHeart(CurLiveInfo.getHostID());
            }
        }
    }

    @Override
    public void onUserLeft(String groupId) {
        // Applies only on the host side, when the cached host id differs from CurLiveInfo and
        // matches the group id; it then catches up to CurLiveInfo and shows the host bottom bar.
        if (LoginUtils.isHost() && !hostId.equals(CurLiveInfo.getHostID()) && hostId.equals(groupId)) {
            if (LoginUtils.isHost()) {
                hostId = CurLiveInfo.getHostID();
                hostBottomLayout.setVisibility(View.VISIBLE);
            } else {
                hostId = CurLiveInfo.getHostID();
            }
        }
    }

    @Override
    public void onBanned(String id) {

        // Hides each visible tip view tagged with this id, clears its tag and lowers tipCount.
        if (tipView1 != null && tipView1.getTag() != null) {
            tipView1.getTag().equals(id);
            if (tipView1.getVisibility() == View.VISIBLE) {
                tipView1.setVisibility(View.INVISIBLE);
                tipView1.setTag("");
                tipCount--;
            }
        }
        if (tipView2 != null && tipView2.getTag() != null) {
            if (tipView2.getTag().equals(id)) {
                if (tipView2.getVisibility() == View.VISIBLE) {
                    tipView2.setVisibility(View.INVISIBLE);
                    tipView2.setTag("");
                    tipCount--;
                }
            }
        }
        if (tipView3 != null && tipView3.getTag() != null) {
            if (tipView3.getTag().equals(id)) {
                if (tipView3.getVisibility() == View.VISIBLE) {
                    tipView3.setVisibility(View.INVISIBLE);
                    tipView3.setTag("");
                    tipCount--;
                }
            }
        }
    }

    private void showUserCard(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            liveController.requestUserCard(userId);
        }
    }

    private void initRoomView() {
        hostIconView.setImageURI(CurLiveInfo.getHostAvator(),
                ZSImageOptions.createCircle(this, R.drawable.live_default_head));
        memberCountView.setText(CurLiveInfo.getMembers()
                + getString(R.string.live_member_text));
        setCharmText(getString(R.string.live_charmCount), CurLiveInfo.getCharmCount() + "",
                charmCountView, R.color.live_charm);
    }

    /**
     * Called from the timer thread, so the list is handed to the main-thread handler as
     * MSG_NEW_MEMBERS; null or empty lists are dropped.
     */
    private void sendMembers(ArrayList<MemberInfo> members) {
        SxbLog.i(TAG, "sendMember........." + members);
        if (members != null && members.size() > 0) {
            Message message = new Message();
            message.what = MSG_NEW_MEMBERS;
            Bundle bundle = new Bundle();
            bundle.putSerializable("memberInfos", members);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * An empty name shows as the tourist label, and any line whose id is the host's is labelled as
     * the host. The line is queued and flushed at once unless a flush is already pending.
     */
    private void addChatEntity(final String id, String name, final String content,
                               final int msgType) {
        ChatEntity entity = new ChatEntity();
        if (TextUtils.isEmpty(name)) {
            name = getString(R.string.live_tourist);
        }
        if (TextUtils.equals(id, CurLiveInfo.getHostID())) {
            name = getString(R.string.live_host_im_name);
        }
        entity.setId(id);
        entity.setSenderName(name);
        entity.setContext(content);
        entity.setType(msgType);
        pendingFlush = true;
        pendingChatEntities.add(entity);
        if (!refreshing) {
            flushChatMessages();
        }
    }

    private boolean pendingFlush = false;

    // moves queued chat messages into the list at most every 500 ms
    private void flushChatMessages() {
        // While the drag layout is open or moving, nothing is flushed and refreshing stays as it
        // is; onClosed posts MSG_CHAT_REFRESH to resume.
        if (dragOpened || dragging) {
            return;
        }
        // After onDestroy the scheduler is cancelled and takes no more tasks.
        if (pendingFlush && !destroyed) {
            // Example: a line at t = 0 is shown at once and sets refreshing. Lines at 100 and 300
            // ms only queue, and at 500 ms the task's message flushes both. If nothing has queued
            // by then, refreshing clears, so the next line shows immediately.
            refreshing = true;
            pendingFlush = false;
            chatEntities.addAll(pendingChatEntities);
            pendingChatEntities.clear();
            chatAdapter.notifyDataSetChanged();

            if (refreshTask != null) {
                refreshTask.cancel();
            }
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    SxbLog.d(TAG, "doRefreshListView->task enter with need:" + pendingFlush);
                    handler.sendEmptyMessage(MSG_CHAT_REFRESH);
                }
            };
            timerScheduler.schedule(refreshTask, 500);
        } else {
            refreshing = false;
        }
    }

    private boolean refreshing = false;

    /**
     * Viewers' touches are consumed with no effect. For the host, lifting a finger focuses the
     * camera at that point and shows the focus marker there, offset 30 dp up and left.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!LoginUtils.isHost()) {
                return true;
            }
            final int point_x = (int) event.getX();
            final int point_y = (int) event.getY();
            final Point point = new Point(point_x, point_y);
            if (!touchBusy && event.getAction() == MotionEvent.ACTION_UP) {
                touchBusy = true;
                Animation mShowAction = AnimationUtils.loadAnimation(mContext, R.anim.alpha_in);
                captureView.startAnimation(mShowAction);
                mShowAction.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) captureView
                                .getLayoutParams();
                        int x = DensityUtils.dip2px(LiveActivity.this, 30);
                        lp.setMargins(point_x - x, point_y - x, 0, 0);
                        captureView.setLayoutParams(lp);
                        captureView.setVisibility(View.VISIBLE);
                        liveRoom.focus(point);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        captureView.setVisibility(View.GONE);
                        touchBusy = false;
                    }
                });
            }
            return true;
        }
    };

    /**
     * Created with the Callback constructor while the activity is being built on the main thread,
     * so every message here runs on that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Clears any tip for the member, then sends command 2057 with the id.
                case MSG_BAN_MEMBER: {
                    String memberId = "" + msg.obj;
                    onBanned(memberId);

                    liveRoom.sendCmd(2057, memberId);
                }
                break;

                case MSG_FOLLOW_HOST: {
                    hideFollowButton(true);
                }
                break;

                // A server page is appended at the end of the strip; addMemberEntry gets false, so
                // the count is not raised again.
                case MSG_MEMBERS: {
                    ArrayList<MemberInfo> members = (ArrayList<MemberInfo>) msg.getData()
                            .getSerializable("memberInfos");
                    if (memberAdapter != null) {
                        memberAdapter.appendMembers(members);
                    }
                    for (MemberInfo member : members) {
                        addMemberEntry(member.getUserId(), member.getNickname(), false);
                    }
                }
                break;

                case MSG_CHAT_REFRESH: {
                    flushChatMessages();
                }
                break;

                case MSG_ENTER_ROOM_INIT_VIEW: {
                    initRoomView();
                    startTimers();
                }
                break;

                // Members from the tick are inserted at the front of the strip, and each non-null
                // one raises the count.
                case MSG_NEW_MEMBERS: {
                    ArrayList<MemberInfo> members = (ArrayList<MemberInfo>) msg.getData()
                            .getSerializable("memberInfos");
                    memberAdapter.insertMembers(members);
                    if (!listIdle) {
                        recyclerView.scrollToPosition(0);
                    }
                    for (MemberInfo member : members) {
                        if (member != null) {
                            addMemberEntry(member.getUserId(), member.getNickname(), true);
                        }
                    }
                }
                break;

                default:
                    break;
            }
            return false;
        }
    });


    /**
     * Marks recording as on and relabels the record button.
     */
    @Override
    public void onFollowChanged(boolean success) {
        recording = true;
        recordButton.setText("停止录制");
    }

    @Override
    public void onMembersLoaded(boolean success, List<String> files) {
        if (success) {
            recording = false;
            recordButton.setText("开始录制");
        }
    }

    /**
     * Nothing happens without network. Heart taps are handled before the menu check, so they still
     * count while the menu is showing.
     */
    @Override
    public void onClick(View view) {
        if (!NetworkUtils.checkNetwork(LiveActivity.this)) {
            return;
        }
        int id = view.getId();

        if (id == R.id.send_heart || id == R.id.rl_heart_layout
                || id == R.id.im_msg_ll) {
            String name = LoginNavigator.getNickname();
            if (TextUtils.isEmpty(name)) {
                name = getString(R.string.live_tourist);
            }
            heartLayout.addHeart(MySelfInfo.getInstance().getId());
            // at most one heart command every 300 ms
            boolean send = false;
            // Example: a send at 1000 ms, a tap at 1200 is skipped, and a tap at 1300 sends and
            // moves lastSendTime to 1300. The heart animation plays on every tap.
            if (0L == lastSendTime) {
                lastSendTime = System.currentTimeMillis();
                send = true;
            } else {
                long now = System.currentTimeMillis();
                if (now >= lastSendTime + 300L) {
                    lastSendTime = now;
                    send = true;
                }
            }
            if (send) {
                if (!LoginUtils.isHost()) {
                    if (firstHeart) {
                        firstHeart = false;
                        liveRoom.sendCmd(9, "");
                        addChatEntity(MySelfInfo.getInstance().getId(), name,
                                getString(R.string.live_member_first_send_heart)
                                        + "[heart]", 9);
                    } else {
                        liveRoom.sendCmd(3, "");
                    }
                } else {
                    liveRoom.sendCmd(3, "");
                }
            }
        }

        // While the controller's menu is showing, every other button is ignored.
        if (liveController.isMenuShowing())
            return;

        if (id == R.id.btn_back) {
            onExitRequested();
        } else if (id == R.id.btn_input_message) {
            if (!LoginUtils.isLogin()) {
                liveController.showLogin();
            } else {
                msgInputDialog.showAtBottom();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) msgListContainer.getLayoutParams();
                // Lifts the chat list 200 dp above the input dialog; the dismiss listener set in
                // onCreate puts it back.
                layoutParams.setMargins(0, 0, 0, DensityUtils.dip2px(this, 200));
                msgListContainer.setLayoutParams(layoutParams);
            }
        } else if (id == R.id.btn_gift) {
            if (!LoginUtils.isLogin()) {
                liveController.showLogin();
            } else {
                giftController.show();
            }
        } else if (id == R.id.btn_follow_host) {
            // Following requires login. It calls follow, sends command 8, shows a notice with the
            // user's own nickname through onKickedOut, and hides the button with animation.
            if (!LoginUtils.isLogin()) {
                liveController.showLogin();
                return;
            }
            liveController.followHost(CurLiveInfo.getHostID());
            liveRoom.sendCmd(8, "");

            onKickedOut(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname());
            hideFollowButton(true);
        } else if (id == R.id.head_icon || id == R.id.live_head_up_layout) {
            selectedMember = new MemberInfo(CurLiveInfo.getHostID(),
                    CurLiveInfo.getHostName(), CurLiveInfo.getHostAvator());
            liveController.showUserInfo(LiveActivity.this, selectedMember);
            showUserCard(selectedMember.getUserId());
        } else if (id == R.id.share_live) {
            liveController.share(LiveActivity.this, "Live");
        } else if (id == R.id.setting_live) {
            liveController.showSettingMenu(settingButton, viewLocation);
        } else if (id == R.id.recordBtn) {
            // Opens the dialog while not recording; otherwise it stops recording, and the button
            // text changes back through onMembersLoaded.
            if (!recording && recordDialog != null) {
                recordDialog.show();
            } else {
                liveRoom.stopRecord();
            }
        }
    }

    /**
     * Only the label part is coloured: for "Charm 120" the span covers indices 0 to 5, and the
     * count keeps the text colour set below. A null view is ignored.
     */
    private void setCharmText(String name, String charmCount, TextView charTextview, int color) {
        if (charTextview != null) {
            SpannableString ss = new SpannableString(name + " " + charmCount);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(color)),
                    0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            charTextview.setTextColor(getResources().getColor(R.color.live_im_content_follow));
            charTextview.setText(ss);
        }
    }

    final void enableOrientationListener() {
        if (orientationHelper != null)
            orientationHelper.enable();
    }

    Dialog recordDialog;
    TIMAvManager.RecordParam recordParam;
    EditText recordFilenameEdit;
    EditText recordTagEdit;
    EditText recordClassEdit;
    CheckBox recordTransCodeBox;
    CheckBox recordScreenShotBox;
    CheckBox recordWaterMarkBox;
    private TextView recordButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Request code 1 returns the new balance as a float extra, which goes to the
                    // gift controller; other codes and unsuccessful results are ignored.
                    float sybCount = data.getFloatExtra("sybCount", 0);
                    giftController.setBalance(sybCount);
                    break;
            }
        }
    }

    /**
     * Message codes handled in handler's handleMessage.
     */
    private static final int MSG_BAN_MEMBER = 2;
    private static final int MSG_FOLLOW_HOST = 3;
    private static final int MSG_MEMBERS = 4;
    private static final int MSG_CHAT_REFRESH = 5;
    private static final int MSG_ENTER_ROOM_INIT_VIEW = 6;
    private static final int MSG_NEW_MEMBERS = 7;

    /**
     * Reasons stored as the loading overlay's tag, so setLoadingState hides the overlay only for
     * the reason that raised it.
     */
    private static final int LOADING_FOR_HOST = 1;
    private static final int LOADING_FOR_VIEWER = 2;
    private static final int LOADING_FOR_HOSTLEAVE = 3;

    private static final int NOT_FOLLOWED = 0;

    /**
     * Runs on the Timer's own thread and touches the UI only through sendMembers, which posts to
     * the handler.
     */
    private final class TimeTickTask extends TimerTask {

        @Override
        public void run() {
            // The count continues from the seeded live duration, so the push below fires when that
            // total is a multiple of three, for example at 300 but not at 301.
            elapsedSeconds++;
            // every three seconds hand the newly joined members to the UI thread
            if (liveController != null && elapsedSeconds % 3 == 0 && !dragging) {
                sendMembers(liveRoom.getNewMembers());
            }
        }
    }

    /**
     * Set by the drag layout listener. dragging is true during a drag, and dragOpened is true
     * while the layout stays open.
     */
    boolean dragging = false;
    boolean dragOpened = false;
}
