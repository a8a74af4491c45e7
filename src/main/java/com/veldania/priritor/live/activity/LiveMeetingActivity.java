/*
 * Hosts a viewer's screen for one meeting room, picked by the foreshow id it is launched with. It
 * first requests room info (request 1005), using IM login if needed, and that response drives the
 * rest: it fills CurLiveInfo, joins the IM room, requests the first page of viewers (10016), the
 * follow state (10019) and the comment history (10033), and sends message 6 to start a one-second
 * timer. Chat lines from IM callbacks and HTTP responses are buffered in pending lists and moved
 * into the list adapter at most once per 500 ms through handler message 5. Playback and the
 * room-state layout are run by MeetingPresenter, which calls back through the MeetingView methods
 * here. onDestroy releases the presenter and the managers, cancels both timers and unregisters the
 * broadcast receiver.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.ZSImageView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.priritor.live.LoginUtils;
import com.veldania.priritor.live.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.model.ChatMeetEntity;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.model.LiveCommentItemInfo;
import com.veldania.priritor.live.model.LiveCommentListInfo;
import com.veldania.priritor.live.model.LiveCommentListInfos;
import com.veldania.priritor.live.model.LiveInfoJson;
import com.veldania.priritor.live.model.LiveMeetMsgInfo;
import com.veldania.priritor.live.model.LiveSilenceAndAdminMsgInfo;
import com.veldania.priritor.live.model.LiveUserInfo;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.model.SynchronizeInfo;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.LiveCommentListRequest;
import com.veldania.priritor.live.net.req.LiveRoomInfoRequest;
import com.veldania.priritor.live.net.req.LiveUserInfoRequest;
import com.veldania.priritor.live.net.req.LiveViewerRequest;
import com.veldania.priritor.live.net.resp.LiveGetRoomInfo;
import com.veldania.priritor.live.net.resp.LiveUserInfoResp;
import com.veldania.priritor.live.net.resp.LiveViewerResp;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.live.utils.NetworkUtils;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.live.utils.WrapContentLinearLayoutManager;
import com.veldania.priritor.live.views.CountdownView;
import com.veldania.priritor.live.views.customviews.HeaderListView;
import com.veldania.priritor.live.views.customviews.HeartLayout;
import com.veldania.priritor.live.views.customviews.LiveMsgInputDialog;

import adapter.ChatMeetAdapter;
import adapters.LiveMemberAdapter;

import animation.BaseAnimator;
import animation.NumberAnimator;

import ui.MeetingView;

import live.engine.ImManager;
import live.engine.LiveImManager;
import live.engine.LiveLoginHelper;
import live.engine.LiveController;
import live.engine.LoginNavigator;
import live.engine.MeetingPresenter;
import live.engine.RequestSender;
import live.engine.ToastViews;

import listeners.ListCallback;
import listeners.MessageCallback;
import listeners.ReleasableCallback;
import live.listeners.LiveEventCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveMeetingActivity extends RightSwipeActivity implements View.OnClickListener, ResponseListener, MeetingView, ListCallback, MessageCallback, ReleasableCallback, LiveEventCallback {
    /**
     * Log tag passed to every SxbLog call in this activity.
     */
    static final String TAG = LiveMeetingActivity.class.getSimpleName();
    /**
     * Intent extra keys written by startLive; onCreate reads the foreshow id back to request room
     * info and to build the MeetingPresenter.
     */
    private static final String EXTRA_FORSHOW_ID = "EXTRA_FORSHOW_ID";
    private static final String EXTRA_BG_IMAGEURL = "EXTRA_BG_IMAGEURL";

    /**
     * roomController joins and quits the room itself, while imManager below sends custom IM
     * messages, joins the IM group, quits, and is polled for newly joined members by
     * MemberRefreshTask.
     */
    private ImManager roomController;
    private LiveImManager imManager;

    //消息列表相关
    ArrayList<ChatMeetEntity> chatEntities;
    /**
     * Holds only entries whose role is 1 or 4, filled in step with chatEntities, so setOnlyHost
     * can swap the adapter to this list without filtering.
     */
    private ArrayList<ChatMeetEntity> hostChatEntities;
    /**
     * The adapter is built on chatEntities but setOnlyHost rebinds it to either list; both lists
     * hold the same entity objects.
     */
    ChatMeetAdapter chatAdapter;
    private HeartLayout heartLayout;
    private TextView sendHeartButton;
    //主播头像
    private ZSImageView hostHeadIcon;
    private LinearLayout headUpLayout;
    /**
     * Replaced each time handler message 6 arrives; the old timer is cancelled first so only one
     * MemberRefreshTask ticks at a time.
     */
    private Timer refreshTimer;
    private MemberRefreshTask refreshTask;

    private TextView broadcastingTimeView, heartCountView;
    //关注按钮
    private ImageView followHostButton;
    /**
     * Member whose card was last opened, from the member strip, a chat row or the host header;
     * overwritten before the network check, so it can hold a member whose card never opened.
     */
    MemberInfo selectedMember;

    private View imMsgRootView; //弹幕列表root view
    private View backButton;
    private TextView inputMessageButton;
    private TextView shareLiveButton;
    HeaderListView imMsgListView;

    //    管理主播/设置禁言 背景 头像所在View
    private View hostHeadBgView;

    /**
     * Local viewer total mirrored into CurLiveInfo.setMembers and the heartCountView label; seeded
     * from the room info watch count, replaced by positive sync counts, raised by one on joins and
     * gift-driven adds, lowered by one in onUserJoined.
     */
    private int memberCount = 0;
    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs the
     * activity, and TimerTask and response code post here to touch views. Message codes: 4 appends
     * a viewer page, 5 flushes chat, 6 starts the member timer after room info, 7 inserts new
     * members at the front.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 4:
                    Bundle bundle = message.getData();
                    // The list arrives as a Serializable in the Bundle under "memberInfos", put
                    // there by the 10016 response branch.
                    ArrayList<MemberInfo> memberInfos = (ArrayList<MemberInfo>) bundle.getSerializable("memberInfos");
                    if (memberAdapter != null) {
                        memberAdapter.appendMembers(memberInfos);
                    }
                    // Passing false to updateMemberCount leaves the count unchanged, so paged
                    // viewer lists do not add to the total that came from the server watch count.
                    for (MemberInfo memberInfo : memberInfos) {
                        updateMemberCount(memberInfo.getUserId(), memberInfo.getNickname(),
                                false);
                    }
                    break;
                case 5:
                    refreshChatList();
                    break;
                case 6:
                    // Runs once room info has filled CurLiveInfo: refreshes the host avatar and
                    // member label, then restarts the per-second MemberRefreshTask.
                    hostHeadIcon.setImageURI(CurLiveInfo.getHostAvator(), ZSImageOptions.createCircle(LiveMeetingActivity.this, R.drawable.live_default_head));
                    heartCountView.setText(String.valueOf(CurLiveInfo.getMembers()) + getString(R.string.live_member_text));
                    if (refreshTimer != null) {
                        refreshTimer.cancel();
                    }
                    // A daemon Timer, so its thread does not keep the process alive; the first run
                    // is after 1000 ms and then every 1000 ms.
                    refreshTimer = new Timer(true);
                    refreshTask = new MemberRefreshTask();
                    refreshTimer.schedule(refreshTask, 1000, 1000);
                    break;
                case 7:
                    Bundle bundle1 = message.getData();
                    ArrayList<MemberInfo> member = (ArrayList<MemberInfo>) bundle1.getSerializable("memberInfos");
                    // New members go to the front of the strip; scrolling to position 0 only
                    // happens while the strip is not idle, so a strip at rest is left where the
                    // user put it.
                    memberAdapter.insertMembers(member);
                    if (!listIdle) {
                        horizontalMemberList.scrollToPosition(0);
                    }
                    for (MemberInfo memberInfo : member) {
                        // Null entries are skipped; each other new member adds one to the count.
                        if (memberInfo != null) {
                            updateMemberCount(memberInfo.getUserId(), memberInfo.getNickname(),
                                    true);
                        }
                    }
                    break;
            }
            // Returning false from the callback lets the Handler's own handleMessage also see the
            // message, which the plain Handler ignores.
            return false;
        }

    });
    /**
     * Set on the first non-null 1005 response; the share button does nothing until it is true.
     */
    private boolean roomInfoLoaded = false; //直播详情是否已更新
    /**
     * Filled from the room record and returned to the presenter through getLiveId; empty until
     * room info arrives.
     */
    private String liveId = "";
    //    所有控制按钮外层布局, 视频image(点击显示控制按钮)
    private View outerController;
    private ImageView errorImageView;
    private TextView foreshowButton;
    private View optionsLayout;
    private View optionsDescView;

    private TextView onlyHostButton;
    private LiveMsgInputDialog inputPanel;
    RecyclerView horizontalMemberList;
    LiveMemberAdapter memberAdapter;
    LiveController memberController;
    /**
     * True while a 10016 viewer page is in flight; the strip's onScrolled skips loading while it
     * is set, and the 10016 response or error clears it.
     */
    boolean memberLoading;
    private View newCommentButton;
    private ImageView newCommentIcon;
    private AnimationDrawable newCommentAnimation;
    /**
     * Tracks whether the soft keyboard is up, as measured by the global layout listener added in
     * onResume.
     */
    boolean keyboardShowing;

    /**
     * userScrolledUp is true when the chat list settled away from its last row, which stops
     * auto-scroll and allows the new-comment hint; listIdle is true when the member strip is not
     * scrolling.
     */
    boolean userScrolledUp, listIdle;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * orientation always holds the last value passed to setRequestedOrientation, because the
     * override below records it; toggleOrientation and the click and error paths branch on it.
     */
    int screenHeight, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private TextView durationView;
    /**
     * Set once a history page returns fewer than 20 rows or no list; after that, pull-to-refresh
     * only ends the refresh without asking again.
     */
    private boolean historyLoaded;
    /**
     * Room brief cut to at most 200 characters; when it is non-empty it is posted as a host line
     * in sendWelcomeMessages.
     */
    private String briefText;

    private String title;
    private String foreshowId;
    private MeetingPresenter playerController;
    private SeekBar seekBar;
    private ImageView commitImageView;
    //    视频 控制按钮 占位 图片
    private View playingStatusView, countingStatusView, loadingView, playButton, rotateButton, videoContainer, livingLabelView;
    private View hostHeadBgTop, emptyView;
    private CountdownView forecastCountdown;
    private TextView pauseReasonView, playStartView;
    private TXCloudVideoView videoView;
    private String backgroundUrl;
    /**
     * screenWidthPx is read once in onCreate while in portrait; videoHeight is the 16:9 height
     * from it, used for the video box and the chat list's top margin.
     */
    private int screenWidthPx, videoHeight;
    private BroadcastReceiver actionReceiver;
    /**
     * Handles IM login when the room opens without it; built in onCreate only in that case, and
     * again on a kicked-out broadcast if still null.
     */
    LiveLoginHelper rejoinController;

    /**
     * Chat entries waiting for the next flush; addChatEntity fills them and refreshChatList copies
     * them into the visible lists and clears them.
     */
    private ArrayList<ChatMeetEntity> pendingEntities = new ArrayList<ChatMeetEntity>();
    private ArrayList<ChatMeetEntity> pendingHostEntities = new ArrayList<ChatMeetEntity>();
    /**
     * Rows added by the current history page, used to keep the previously first row in view after
     * prepending, then reset to zero.
     */
    private int newCommentCount = 0;
    private int newHostCommentCount = 0;

    /**
     * True while a 500 ms flush cycle is in progress; new messages only flush at once when it is
     * false, and otherwise wait for the next tick.
     */
    private boolean refreshing = false;
    private boolean hasPendingMessages = false;
    /**
     * One Timer for every chat flush task; cancelled in onDestroy, after which scheduling on it
     * would throw IllegalStateException, so refreshChatList checks destroyed first.
     */
    private final Timer scheduler = new Timer();
    private TimerTask refreshTimerTask = null;
    private boolean destroyed = false;
    /**
     * Second counter seeded from the room record, raised by one each timer tick and replaced by
     * positive sync values; member polling happens on ticks where it is divisible by 3.
     */
    private long timeSpan = 0;
    /**
     * Time of the last heart message sent over IM, in epoch milliseconds; zero means none sent
     * yet. onClick uses it to send at most one heart every 300 ms.
     */
    private long lastHeartTime = 0;

    /**
     * Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and
     * fromOutside forces it as well. With no network the activity is not started and a failure
     * toast is shown instead.
     */
    public static void startLive(Context context, String foreshowId, String imageUrl, boolean fromOutside) {
        Intent starter = new Intent(context, LiveMeetingActivity.class);
        starter.putExtra(EXTRA_FORSHOW_ID, foreshowId);
        starter.putExtra(EXTRA_BG_IMAGEURL, imageUrl);
        if (!(context instanceof Activity) || fromOutside) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (NetworkUtils.isNetworkConnected(context)) {
            context.startActivity(starter);
        } else {
            ToastUtils.makeText(context, "查看直播失败，请稍后再试", Toast.LENGTH_SHORT);
            ToastUtils.show();
        }
    }

    /**
     * Same as startLive with fromOutside false, so NEW_TASK is added only when the context is not
     * an Activity.
     */
    public static void start(Context context, String foreshowId, String imageUrl) {
        startLive(context, foreshowId, imageUrl, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Goes through the setRequestedOrientation override, so orientation is portrait from the
        // start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_live_meeting);

        checkNetworkWarning();
        // The cached id is only filled when empty, while nickname and avatar are always refreshed
        // from LoginNavigator.
        if (TextUtils.isEmpty(MySelfInfo.getInstance().getId())) {
            MySelfInfo.getInstance().setId(LoginNavigator.getUserId());
        }
        MySelfInfo.getInstance().setNickname(LoginNavigator.getNickname());
        MySelfInfo.getInstance().setAvatar(LoginNavigator.getAvatar());
        foreshowId = getIntent().getStringExtra(EXTRA_FORSHOW_ID);
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        playStartView = (TextView) findViewById(R.id.play_start);
        durationView = (TextView) findViewById(R.id.duration);
        loadingView = findViewById(R.id.loadingView);
        playButton = findViewById(R.id.btn_act_live_metting_start_play);
        rotateButton = findViewById(R.id.btn_act_live_metting_rotate);
        hostHeadBgTop = findViewById(R.id.controll_head_host_bg);
        videoContainer = findViewById(R.id.video_container);
        livingLabelView = findViewById(R.id.tv_living_label);
        emptyView = findViewById(R.id.empyt_view);
        commitImageView = (ImageView) findViewById(R.id.meeting_commit_iv);
        playingStatusView = findViewById(R.id.play_status_playing);
        countingStatusView = findViewById(R.id.play_status_counting);
        forecastCountdown = (CountdownView) findViewById(R.id.forecast_countdown);
        errorImageView = (ImageView) findViewById(R.id.error_holder_image);
        pauseReasonView = (TextView) findViewById(R.id.tv_pause_reason);

        outerController = findViewById(R.id.live_outer_controller);
        foreshowButton = (TextView) findViewById(R.id.fore_btn);
        optionsLayout = findViewById(R.id.meeting_options_layuout);

        optionsDescView = findViewById(R.id.meeting_options_desc);
        onlyHostButton = (TextView) findViewById(R.id.meeting_options_only_host);
        screenWidthPx = DensityUtils.getScreenWidth(this);
        // Integer 16:9 height; with a 1080 px wide screen, 1080 * 9 / 16 = 607 after truncation.
        videoHeight = screenWidthPx * 9 / 16;
        videoContainer.getLayoutParams().height = videoHeight;
        videoContainer.setLayoutParams(videoContainer.getLayoutParams());

        // Order matters: the LiveController needs roomController and imManager handed to it before
        // it can show cards or follow the host. title is still null here and is passed in later
        // through setTitle once room info arrives.
        memberController = new LiveController(this, 2);
        LiveController.init(this);
        roomController = new ImManager(this, this);
        memberController.setImManager(roomController);
        imManager = new LiveImManager(this, this, this);
        memberController.setLiveRoom(imManager, title);
        // Reacts to four app broadcasts: host left (toast and quit the IM room), network changed
        // (re-check the warning), kicked out (exit, log out and toast), and live exit (exit the
        // room).
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                SxbLog.info(TAG, "mBroadcastReceiver:" + action);
                if (action.equals("com.veldania.priritor.live.ACTION_HOST_LEAVE")) {
                    ToastUtils.show(mContext, ToastViews.create(mContext, getString(R.string.live_end_tips_host), 1));
                    leaveRoom();
                }
                if (action.equals("net_status_action")) {
                    checkNetworkWarning();
                }
                if (action.equals("com.veldania.im.souyuekickedout")) {
                    if (rejoinController == null) rejoinController = new LiveLoginHelper(mContext, LiveMeetingActivity.this);
                    exitRoom();
                    LoginUtils.logout(mContext);
                    ToastUtils.showShortRes(LiveMeetingActivity.this, R.string.live_priritor_count_out);
                }

                if (action.equals("com.veldania.priritor.liveACTION_LIVE_EXIT")) {
                    exitRoom();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.veldania.priritor.live.ACTION_HOST_LEAVE");
        intentFilter.addAction("net_status_action");
        intentFilter.addAction("com.veldania.im.souyuekickedout");
        intentFilter.addAction("com.veldania.priritor.liveACTION_LIVE_EXIT");
        // Raised priority so this receiver is called early among receivers for ordered broadcasts
        // of these actions.
        intentFilter.setPriority(111111);
        // Unregistered in onDestroy, which needs actionReceiver to be non-null.
        registerReceiver(actionReceiver, intentFilter);

        // When already logged in, room info is requested now; otherwise LiveLoginHelper logs in
        // first, and release() below, the ReleasableCallback method, joins the room and requests
        // room info.
        if (LoginUtils.isImLogin()) {
            requestRoomInfo();
        } else {
            rejoinController = new LiveLoginHelper(this, this);
            rejoinController.login(false);
        }

        playerController = new MeetingPresenter(this, foreshowId);

        heartLayout = (HeartLayout) findViewById(R.id.heart_layout);
        sendHeartButton = (TextView) findViewById(R.id.send_heart);
        // Kept invisible until room info arrives; the 1005 response shows it and wires clicks
        // unless the record role is 4.
        sendHeartButton.setVisibility(View.INVISIBLE);
        headUpLayout = (LinearLayout) findViewById(R.id.live_head_up_layout);

        hostHeadIcon = (ZSImageView) findViewById(R.id.head_icon);
        hostHeadIcon.setOnClickListener(this);
        headUpLayout.setOnClickListener(this);
        broadcastingTimeView = (TextView) findViewById(R.id.broadcasting_time);
        // Shows the host name cached in CurLiveInfo right away; the room info response writes it
        // again.
        if (!TextUtils.isEmpty(CurLiveInfo.getHostName())) {
            broadcastingTimeView.setText(CurLiveInfo.getHostName());
        }
        heartCountView = (TextView) findViewById(R.id.heart_counts);
        followHostButton = (ImageView) findViewById(R.id.btn_follow_host);
        hostHeadBgView = findViewById(R.id.controll_head_host_bg);

        horizontalMemberList = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        memberAdapter = new LiveMemberAdapter(LiveMeetingActivity.this);
        // 设置布局方式为横向滚动
        horizontalMemberList.setLayoutManager(new WrapContentLinearLayoutManager(LiveMeetingActivity.this, LinearLayoutManager.HORIZONTAL, false));
        horizontalMemberList.setAdapter(memberAdapter);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        inputMessageButton = (TextView) findViewById(R.id.btn_input_message);
        inputMessageButton.setOnClickListener(this);
        findViewById(R.id.setting_live).setVisibility(View.GONE);
        shareLiveButton = (TextView) findViewById(R.id.share_live);
        shareLiveButton.setOnClickListener(this);

        // Guests lose the follow button at once with no animation, and the follow click listener
        // and avatar are not set for them here.
        if (LoginUtils.isGuest()) {
            hideFollowButton(false);
        } else {
            followHostButton.setOnClickListener(this);
            hostHeadIcon.setImageURI(CurLiveInfo.getHostAvator(), ZSImageOptions.createCircle(this, R.drawable.live_default_head));
        }
        heartCountView.setText(String.valueOf(CurLiveInfo.getMembers()) + getString(R.string.live_member_text));

        imMsgListView = (HeaderListView) findViewById(R.id.im_msg_listview);
        imMsgRootView = findViewById(R.id.im_msg_root_view);
        newCommentButton = findViewById(R.id.live_btn_have_new_comment);
        newCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userScrolledUp = false;
                showNewCommentHint(false);
                // Selecting position getCount() jumps to the last row, so tapping the hint returns
                // to the newest messages.
                imMsgListView.setSelection(chatAdapter.getCount());
            }
        });
        newCommentIcon = (ImageView) findViewById(R.id.live_btn_have_new_comment_icon);

        imMsgListView.setCacheColorHint(0);
        imMsgListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The chat list starts 100 dp below the video box; on a 1080 px wide screen at density 3.0
        // the top margin is 300 + 607 = 907 px. toggleOrientation rebuilds the same margins on
        // return to portrait.
        lp.setMargins(dpToPx(0), dpToPx(100) + videoHeight, dpToPx(50), dpToPx(55));
        lp.width = DensityUtils.getScreenWidth(this);
        imMsgRootView.setLayoutParams(lp);

        chatEntities = new ArrayList<ChatMeetEntity>();
        hostChatEntities = new ArrayList<ChatMeetEntity>();
        chatAdapter = new ChatMeetAdapter(this, chatEntities);
        imMsgListView.setAdapter(chatAdapter);

        imMsgListView.setOnRefreshListener(new HeaderListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The first entity is the oldest loaded, so its lastId is the cursor for the next
                // older page; with no entities, or a null or empty id, "0" is sent, the same value
                // the first load uses.
                String listid = chatEntities.isEmpty() ? null : chatEntities.get(0).getLastId();
                loadHistory(listid != null && !listid.equals("") ? listid : "0");
            }
        });

        imMsgListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

                // Passes each scroll state to HeaderListView, which needs it along with the first
                // visible item from onScroll.
                imMsgListView.setScrollState(i);

                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    int top = imMsgListView.getFirstVisiblePosition();
                    int bottom = imMsgListView.getLastVisiblePosition();
                    // Only the idle state is checked: resting on the final row clears
                    // userScrolledUp and hides the hint, resting anywhere else sets it so new
                    // messages no longer pull the list down.
                    boolean bottomScrolled = bottom == imMsgListView.getCount() - 1;
                    if (bottomScrolled) {
                        userScrolledUp = false;
                        showNewCommentHint(false);
                    } else {
                        userScrolledUp = true;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                imMsgListView.setFirstVisibleItem(i);
            }

        });

        memberAdapter.setOnItemClickListener(new LiveMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MemberInfo data) {
                selectedMember = data;
                // Taps on a null member or with no network do nothing further, though
                // selectedMember is already replaced.
                if (null == selectedMember || !NetworkUtils.checkNetwork(LiveMeetingActivity.this)) {
                    return;
                }
                memberController.showUserInfo(LiveMeetingActivity.this, selectedMember);
                selectMember(selectedMember.getUserId());
            }
        });
        chatAdapter.setOnItemClickListener(new ChatMeetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Row taps are ignored in landscape, where the comments float over the full-screen
                // video.
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    selectedMember = new MemberInfo();
                    ChatMeetEntity data = (ChatMeetEntity) chatAdapter.getItem(position);
                    if (null == data || !NetworkUtils.checkNetwork(LiveMeetingActivity.this)) {
                        return;
                    }
                    selectedMember.setNickname(data.getSenderName());
                    selectedMember.setUserId(data.getId());
                    // The host's own rows show the host avatar from CurLiveInfo rather than the
                    // row's head icon.
                    if (CurLiveInfo.getHostID().equals(data.getId())) {
                        selectedMember.setUserImage(CurLiveInfo.getHostAvator());
                    } else {
                        selectedMember.setUserImage(data.getHeadIcon());
                    }
                    // Rows with an empty sender id open no card.
                    if (!TextUtils.isEmpty(selectedMember.getUserId())) {
                        memberController.showUserInfo(LiveMeetingActivity.this, selectedMember);
                        selectMember(data.getId());
                    }
                }

            }
        });

        horizontalMemberList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state but idle, whether dragging or settling, marks the strip as moving;
                // insert paths only jump to the front while it is moving.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    // 不是静止状态
                    listIdle = false;
                } else {
                    listIdle = true;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //防止初始化时数量不足导致hasMore为false，从而使列表fling不到底
                if (LoginUtils.isGuest()) {
                    if (memberAdapter.getItemCount() >= LiveViewerRequest.PAGE_SIZE)
                        memberHasMore = true;
                }
                // Stops when a page is already loading, when the move is not to the right (dx of
                // zero or less), or when the server said no more viewers.
                if (memberLoading || dx <= 0 || !memberHasMore) {
                    return;
                }
                // 当前显示的最后一个的position = 总数-1 说明此时滚动到列表的最底端
                int lastVisibleItemPosition = ((LinearLayoutManager) horizontalMemberList.getLayoutManager()).findLastVisibleItemPosition();
                // With 20 items, a last visible position of 19 gives 19 + 1 >= 20, so the next
                // page is requested.
                if (lastVisibleItemPosition + 1 >= memberAdapter.getItemCount()) {
                    // memberLoading becomes true, so further scroll events are skipped until the
                    // response or error resets it.
                    markMemberLoading(true);
                    requestViewerList();
                }
            }
        });

        // The input dialog is built once and sends through imManager with send type 1;
        // initEmojiManager gets the application context.
        if (inputPanel == null) {
            inputPanel = new LiveMsgInputDialog(this);
            inputPanel.setControlHelper(imManager);
            inputPanel.setSendType(1);
            LiveMsgInputDialog.initEmojiManager(getApplicationContext());
        }
    }

    /**
     * Called by the presenter when playable: stops any countdown, hides the pause overlay, shows
     * the playing state and passes the URL and video type to the presenter to load.
     */
    @Override
    public void startPlay(String url, int videoType) {
        forecastCountdown.stop();
        outerController.setVisibility(View.VISIBLE);
        ((View) pauseReasonView.getParent()).setVisibility(View.GONE);
        playingStatusView.setVisibility(View.VISIBLE);
        countingStatusView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        playerController.loadPlayUrl(url, videoType);
    }

    /**
     * Same view changes as startPlay, but the presenter starts replay instead of loading a URL.
     */
    @Override
    public void startReplay() {
        forecastCountdown.stop();
        outerController.setVisibility(View.VISIBLE);
        ((View) pauseReasonView.getParent()).setVisibility(View.GONE);
        playingStatusView.setVisibility(View.VISIBLE);
        countingStatusView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        playerController.startReplay();
    }

    /**
     * millis is an absolute start time in epoch milliseconds, and counter is what remains. With a
     * start 65,000 ms away the countdown runs 65 seconds; with under 1000 ms left the countdown
     * view is shown but not started, and the presenter is moved to status 1 right away.
     */
    @Override
    public void showCountdown(long millis) {
        long counter = millis - System.currentTimeMillis();
        if (counter < 1000) {
            hideLoading();
            outerController.setVisibility(View.GONE);
            countingStatusView.setVisibility(View.VISIBLE);
            forecastCountdown.setVisibility(View.VISIBLE);
            outerController.setVisibility(View.VISIBLE);
            ((View) pauseReasonView.getParent()).setVisibility(View.GONE);
            playingStatusView.setVisibility(View.GONE);
            playerController.changeStatus(1, null);
            return;
        }
        forecastCountdown.setRemainTime(counter);
        hideLoading();
        SxbLog.verbose(TAG, "time  = " + millis);
        SxbLog.verbose(TAG, "System.currentTimeMillis()  = " + System.currentTimeMillis());
        forecastCountdown.start();
        // The finish listener does what the short-time branch does: zeroes the display, hides the
        // controls and sets the presenter status to 1.
        forecastCountdown.setOnCountdownFinishListener(new CountdownView.OnCountdownFinishListener() {
            @Override
            public void onFinish() {
                forecastCountdown.updateTime(0);
                outerController.setVisibility(View.GONE);
                playerController.changeStatus(1, null);
            }
        });
        countingStatusView.setVisibility(View.VISIBLE);
        forecastCountdown.setVisibility(View.VISIBLE);
        outerController.setVisibility(View.VISIBLE);
        ((View) pauseReasonView.getParent()).setVisibility(View.GONE);
        playingStatusView.setVisibility(View.GONE);
    }

    /**
     * Stops playback and shows the background image with the reason text instead of video; a
     * landscape screen is turned back to portrait so the overlay is laid out in the normal layout.
     */
    @Override
    public void showPauseReason(String reason) {
        outerController.setVisibility(View.GONE);
        errorImageView.setVisibility(View.VISIBLE);
        ((View) pauseReasonView.getParent()).setVisibility(View.VISIBLE);
        pauseReasonView.setText(reason);
        videoView.setVisibility(View.GONE);
        playerController.stopPlay();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            toggleOrientation();
    }

    /**
     * Also hides the loading spinner. Landscape is left only when the error image is being shown,
     * the presenter's playState is 2 and the presenter is not switching.
     */
    @Override
    public void setErrorImageVisibility(int error) {
        hideLoading();
        errorImageView.setVisibility(error);
        if (error == View.VISIBLE && orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && playerController.playState == 2 && !playerController.switching) {
            toggleOrientation();
        }
    }

    @Override
    public String getLiveId() {
        return liveId;
    }

    @Override
    public View getOptionsDescView() {
        return optionsDescView;
    }

    @Override
    public View getOuterController() {
        return outerController;
    }

    @Override
    public View getVideoContainer() {
        return videoContainer;
    }

    @Override
    public TextView getOnlyHostButton() {
        return onlyHostButton;
    }

    /**
     * The toast is built through LoginUtils.getContext() instead of this activity, then exitRoom
     * quits both rooms and finishes.
     */
    @Override
    public void showErrorAndExit(String reason) {
        ToastUtils.makeText(LoginUtils.getContext(), reason, Toast.LENGTH_SHORT);
        ToastUtils.show();
        exitRoom();
    }

    @Override
    public TextView getForeshowButton() {
        return foreshowButton;
    }

    @Override
    public ImageView getCommitImageView() {
        return commitImageView;
    }

    /**
     * Used by the presenter to show or hide the whole chat area.
     */
    @Override
    public void setCommentVisible(boolean show) {
        if (show)
            imMsgRootView.setVisibility(View.VISIBLE);
        else
            imMsgRootView.setVisibility(View.GONE);
    }

    @Override
    public void showDescription() {
        playerController.showDescDialog(this);
    }

    /**
     * Ends any pull refresh still showing, binds the adapter to the host-only or full list, and
     * jumps to the last row.
     */
    @Override
    public void setOnlyHost(boolean onlyHost) {
        imMsgListView.onRefreshComplete();
        if (onlyHost) {
            chatAdapter.setData(hostChatEntities);
        } else {
            chatAdapter.setData(chatEntities);
        }
        chatAdapter.notifyDataSetChanged();
        imMsgListView.setSelection(chatAdapter.getCount());
    }

    @Override
    public TXCloudVideoView getVideoView() {
        return videoView;
    }

    /**
     * State 0 shows the pause icon and, when roomStatusNum is 2, hides the error image; any other
     * state shows the play icon and shows the error image when roomStatusNum is 1 or 2, except
     * roomStatusNum 2 with state 1.
     */
    @Override
    public void updatePlayState(int state) {
        ImageView imageView = (ImageView) playButton;
        switch (state) {
            case 0:
                if (playerController.roomStatusNum == 2) {
                    errorImageView.setVisibility(View.GONE);
                }
                imageView.setImageResource(R.drawable.btn_live_meeting_pause);
                break;
            default:
                if (playerController.roomStatusNum == 1 || playerController.roomStatusNum == 2) {
                    if (!(playerController.roomStatusNum == 2 && state == 1))
                        setErrorImageVisibility(View.VISIBLE);
                }
                imageView.setImageResource(R.drawable.btn_live_meeting_play);
                break;
        }
    }

    @Override
    public int getScreenOrientation() {
        return orientation;
    }

    /**
     * The branch is picked by the current orientation: from portrait it builds the full-screen
     * layout, with the video at screen height, the host header and options hidden, and comments as
     * an overlay shown only when comments are open; from any other value it restores the 16:9
     * portrait layout. The last line then requests the other orientation.
     */
    @Override
    public void toggleOrientation() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageButton imageButton = (ImageButton) rotateButton;
        switch (orientation) {
            // 竖屏时切换为横屏全屏布局
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                // The keyboard is closed before going full screen so the input panel does not stay
                // over the video.
                hideKeyboard();
                hostHeadBgView.setVisibility(View.GONE);
                optionsLayout.setVisibility(View.GONE);
                videoContainer.getLayoutParams().height = DensityUtils.getScreenHeight(this);
                commitImageView.setImageResource(playerController.isCommentOpen() ? R.drawable.btn_live_meeting_commit_open : R.drawable.btn_live_meeting_commit_close);
                commitImageView.setVisibility(View.VISIBLE);
                imageButton.setImageResource(R.drawable.btn_live_meeting_rotate_fullscreen_selector);
                lp.setMargins(dpToPx(0), dpToPx(0), 0, dpToPx(30));
                lp.width = DensityUtils.getScreenWidth(this);
                imMsgRootView.setLayoutParams(lp);
                if (playerController.isCommentOpen()) {
                    imMsgRootView.setVisibility(View.VISIBLE);
                } else
                    imMsgRootView.setVisibility(View.GONE);
                break;
            default:
                commitImageView.setVisibility(View.GONE);
                imageButton.setImageResource(R.drawable.btn_live_meeting_rotate_normal_selector);
                optionsLayout.setVisibility(View.VISIBLE);
                hostHeadBgView.setVisibility(View.VISIBLE);
                // Recomputed from the portrait width kept in onCreate, giving the same value as
                // videoHeight.
                videoContainer.getLayoutParams().height = screenWidthPx * 9 / 16;
                videoContainer.setLayoutParams(videoContainer.getLayoutParams());
                lp.setMargins(dpToPx(0), dpToPx(100) + screenWidthPx * 9 / 16, dpToPx(50), dpToPx(55));
                lp.width = DensityUtils.getScreenWidth(this);
                imMsgRootView.setLayoutParams(lp);

                imMsgRootView.setVisibility(View.VISIBLE);
                break;
        }
        // Portrait becomes landscape and anything else becomes portrait; the override records the
        // new value in orientation.
        setRequestedOrientation(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 根据数值大小和像素密度，在不同机型上换算出实际px大小
     */
    private int dpToPx(int dpValue) {
        // Uses the display density: 100 dp at density 3.0 gives 300 px, and the int cast drops any
        // fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * Every orientation request, including the one in onCreate, passes through here, so
     * orientation never differs from what was last requested.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
        orientation = requestedOrientation;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public SeekBar getSeekBar() {
        return seekBar;
    }

    @Override
    public View getPlayButton() {
        return playButton;
    }

    @Override
    public View getRotateButton() {
        return rotateButton;
    }

    @Override
    public void setPlayPosition(String start) {
        if (playStartView != null)
            playStartView.setText(start);
    }

    @Override
    public void setDurationText(String total) {
        if (durationView != null)
            durationView.setText(total);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * finishActivity guards against finishing twice when several exit paths fire.
     */
    @Override
    public void onPlayerExit(boolean finish) {
        finishActivity();
    }

    @Override
    public void setMuted(boolean muted) {
        finishActivity();
    }

    /**
     * super.onDestroy runs inside try so that the presenter is released in finally even if it
     * throws. Then the member timer and task are cancelled, destroyed is set and the chat
     * scheduler cancelled, queued flush messages are removed, cached live data is cleared, the
     * managers are released and the receiver unregistered.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            playerController.release();
        }
        memberCount = 0;

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        // Set before cancelling the scheduler, so any flush already posted as message 5 ends
        // without scheduling on the cancelled Timer.
        destroyed = true;
        scheduler.cancel();
        // A flush TimerTask may have posted message 5 just before the scheduler was cancelled;
        // removing it keeps refreshChatList from running against released state.
        handler.removeMessages(5);
        CurLiveInfo.clearMemoryData();

        CurLiveInfo.clearCache(this.mContext);

        imManager.release();
        roomController.release();
        memberController.release();

        if (actionReceiver != null)
            unregisterReceiver(actionReceiver);
    }

    /**
     * Lets the presenter pause playback whenever the activity is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        playerController.onHostPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从登录页回来：以登录的用户重新登录直播 IM，release() 再取房间
        if (!LoginUtils.isImLogin()) {
            new LiveLoginHelper(this, this).login(true);
        }
    }

    /**
     * Resumes playback through the presenter and adds a fresh keyboard listener; onPause removes
     * it, so at most one is attached at a time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        playerController.onHostResume();
        // Full display height at resume time, the baseline the visible frame is compared against.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // display window size for the app layout
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // screen height - visible height; more than a third means a soft keyboard is shown
                int keyboardHeight = screenHeight - (rect.bottom - rect.top);

                // With a 1920 px screen and a visible frame of 1100 px, 820 > 640, so the keyboard
                // counts as showing.
                boolean isKeyboardShowing = keyboardHeight > screenHeight / 3;

                // keyboardShowing only changes when the measured state differs from the stored
                // one.
                if ((keyboardShowing && !isKeyboardShowing) || (!keyboardShowing && isKeyboardShowing)) {
                    keyboardShowing = isKeyboardShowing;
                }
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        hideKeyboard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // removeOnGlobalLayoutListener exists from API 16; older versions have only
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    /**
     * Status 1 shows the living label and hides the seek bar and duration; status 2 shows seek bar
     * and duration and hides the living label and empty view; other values change nothing.
     */
    @Override
    public void updateRoomStatus(int roomStatus) {
        switch (roomStatus) {
            case 1:
                livingLabelView.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.GONE);
                durationView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                commitImageView.setVisibility(View.GONE);
                playStartView.setVisibility(View.VISIBLE);
                break;
            case 2:
                livingLabelView.setVisibility(View.GONE);
                seekBar.setVisibility(View.VISIBLE);
                durationView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                commitImageView.setVisibility(View.GONE);
                playStartView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The icon's drawable is cast to AnimationDrawable once and kept; showing starts it, hiding
     * stops it only when running.
     */
    private void showNewCommentHint(boolean show) {
        if (show) {
            if (newCommentAnimation == null)
                newCommentAnimation = (AnimationDrawable) newCommentIcon.getDrawable();
            newCommentButton.setVisibility(View.VISIBLE);
            newCommentAnimation.start();
        } else {
            if (newCommentAnimation != null && newCommentAnimation.isRunning())
                newCommentAnimation.stop();
            newCommentButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sends request 10033 for 20 comments before listId; once historyLoaded is set it only ends
     * the pull refresh. The "20" page size matches the fewer-than-20 end check in the response.
     */
    private void loadHistory(String listId) {
        if (historyLoaded) {
            imMsgListView.onRefreshComplete();
            return;
        }
        LiveCommentListRequest request = new LiveCommentListRequest(10033, this);
        request.setParams(CurLiveInfo.getLiveId(), "20", listId);
        RequestSender.getInstance().sendRequest(mContext, request);
    }

    /**
     * The user card is only requested for a non-empty id.
     */
    private void selectMember(String identifier) {
        if (!TextUtils.isEmpty(identifier)) {
            memberController.requestUserCard(identifier);
        }

    }

    /**
     * Only a plus value of true changes anything: the count rises by one, is stored in CurLiveInfo
     * and the label is redrawn; false leaves all as is.
     */
    private void updateMemberCount(String id, String memberName, boolean plus) {
        if (plus) {
            ++memberCount;
            CurLiveInfo.setMembers(memberCount);
            heartCountView.setText(String.valueOf(CurLiveInfo.getMembers()) + getString(R.string.live_member_text));
        }
    }

    /**
     * Buffers one chat line: an empty nickname becomes the tourist label, roles 1 and 4 also go to
     * the host list, and the list is flushed at once only when no flush cycle is running;
     * otherwise the next 500 ms tick picks it up.
     */
    private void addChatEntity(String id, String nickName, String headIcon, String content, int role, int type) {
        ChatMeetEntity entity = new ChatMeetEntity();

        String senderName = TextUtils.isEmpty(nickName) ? getString(R.string.live_tourist) : nickName;
        entity.setId(id);
        entity.setSenderName(senderName);
        entity.setHeadIcon(headIcon);
        entity.setContext(content);
        entity.setRole(role);
        entity.setType(type);
        hasPendingMessages = true;
        pendingEntities.add(entity);
        if (entity.getRole() == 1 || entity.getRole() == 4) pendingHostEntities.add(entity);
        if (!refreshing) refreshChatList();
    }

    /**
     * Each call with pending entries moves them into the visible lists and schedules a task 500 ms
     * later that posts message 5, which calls this again. A call with nothing pending sets
     * refreshing false and ends the cycle. Messages at 0, 100 and 300 ms show at 0, then the last
     * two together at about 500; at about 1000 the cycle ends and the next message shows at once.
     */
    private void refreshChatList() {
        // After onDestroy the scheduler is cancelled and takes no more tasks.
        if (hasPendingMessages && !destroyed) {
            refreshing = true;
            hasPendingMessages = false;
            chatEntities.addAll(pendingEntities);
            hostChatEntities.addAll(pendingHostEntities);
            chatAdapter.notifyDataSetChanged();

            // When the user has not scrolled up, the list follows the newest row.
            if (!userScrolledUp) {
                imMsgListView.setSelection(chatAdapter.getCount());
            } else {
                // In host-only mode with no new host lines, nothing new is visible, so the hint is
                // hidden instead of shown.
                if (playerController.isOnlyHost() && pendingHostEntities.size() == 0) {
                    showNewCommentHint(false);
                } else if (imMsgListView.getVisibility() == View.VISIBLE && imMsgListView.getLastVisiblePosition() != imMsgListView.getCount() - 1 - 1) {
                    int lastPos = imMsgListView.getLastVisiblePosition();
                    int count = imMsgListView.getCount();
                    new StringBuilder("last" + lastPos + "     count ").append(count);
                    showNewCommentHint(true);
                }
            }
            // addAll copied the references, so the pending lists can be emptied for the next
            // batch.
            pendingEntities.clear();
            pendingHostEntities.clear();
            // Cancels a tick still waiting so only one follow-up flush is queued.
            if (refreshTimerTask != null) {
                refreshTimerTask.cancel();
            }

            refreshTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the scheduler's Timer thread, so it posts message 5 and the list
                    // change happens on the handler's thread.
                    SxbLog.debug(TAG, "doRefreshListView->task enter with need:" + hasPendingMessages);
                    handler.sendEmptyMessage(5);
                }
            };
            scheduler.schedule(refreshTimerTask, 500);

        } else {
            refreshing = false;
        }
    }

    /**
     * Request 1005 with the foreshow id; its response is the main setup step in onHttpResponse,
     * and its error closes the screen.
     */
    private void requestRoomInfo() {
        LiveRoomInfoRequest request = new LiveRoomInfoRequest(1005, this);
        request.setForeshowId(foreshowId);
        SxbLog.verbose(TAG, "forshowid = " + foreshowId);
        RequestSender.getInstance().sendRequest(this, request);
    }

    /**
     * Room chat messages are typed 18, the same type as history rows and the host brief.
     */
    @Override
    public void onMeetMessage(String id, String nickName, String headPic, LiveMeetMsgInfo msgInfo, int type) {
        addChatEntity(id, nickName, headPic, msgInfo.getMessage(), msgInfo.getRole(), 18);
    }

    /**
     * Ignored once the activity is finishing; source 2 fetches room info again, and any other
     * source is passed to the presenter as a status change with its content.
     */
    @Override
    public void onErrorCode(int source, String content) {

        if (isFinishing()) return;
        if (source == 2) {
            requestRoomInfo();
        } else {
            playerController.changeStatus(source, content);
        }
    }

    /**
     * In landscape, back only returns to portrait; in portrait it leaves both rooms and finishes.
     */
    @Override
    public void onBackPressed() {
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            toggleOrientation();
        } else {
            exitRoom();
        }
    }

    /**
     * Sets memberLoading to true on every call; the 10016 response or error resets it.
     */
    public final void markMemberLoading(boolean loading) {
        memberLoading = true;
    }

    // 是否还有数据
    boolean memberHasMore = false;

    /**
     * The adapter's last user id is the cursor for the next viewer page, and it stays "" when the
     * adapter is null; the request also carries live id, host id and room number from CurLiveInfo.
     */
    final void requestViewerList() {
        LiveViewerRequest request = new LiveViewerRequest(10016, this);
        String lastUserId = "";
        if (memberAdapter != null) {
            lastUserId = memberAdapter.getLastUserId();
        }
        request.setParams(CurLiveInfo.getLiveId(), CurLiveInfo.getHostID(), CurLiveInfo.getRoomNum(), lastUserId);
        RequestSender.getInstance().sendRequest(this, request);
    }

    /**
     * Quits only the IM room, passing false; exitRoom below passes true, also quits roomController
     * and finishes.
     */
    final void leaveRoom() {
        imManager.quitRoom(false);
    }

    /**
     * Makes finish() run at most once across the many exit paths.
     */
    private boolean finishing = false;

    private void finishActivity() {
        if (!finishing) {
            finishing = true;
            finish();
        }
    }

    /**
     * ReleasableCallback entry: joins the room only when a room number is already known
     * (non-zero), then asks for room info again.
     */
    @Override
    public void release() {
        if (CurLiveInfo.getRoomNum() != 0) {
            roomController.joinRoom();
        }
        requestRoomInfo();
    }

    /**
     * Joins the IM group named by the room number as a string, then sends custom message 1 with an
     * empty payload.
     */
    @Override
    public void onItemFocused(int errId, boolean autoClose) {
        imManager.joinGroup(CurLiveInfo.getRoomNum() + "");
        imManager.sendCustomMessage(1, "");
    }

    /**
     * Dispatches on the request id set when each request was built: 10016 viewers, 1005 room info,
     * 10019 follow state, 10033 comment history.
     */
    @Override
    public void onHttpResponse(final LiveRequest request) {
        switch (request.getRequestId()) {
            case 10016: {
                LiveViewerResp viewerResp = (LiveViewerResp) request.getResponse();
                // hasMore is taken from each page, and the list goes to handler message 4 so
                // adapter work runs on the handler's thread; memberLoading is cleared even when
                // the response is null.
                if (viewerResp != null) {
                    memberHasMore = viewerResp.isHasMore();
                    ArrayList<MemberInfo> userInfos = viewerResp.getUser();
                    if (userInfos != null) {
                        Message message = new Message();
                        message.what = 4;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("memberInfos", userInfos);
                        message.setData(bundle);
                        handler.sendMessageDelayed(message, 0);
                    }
                }
                memberLoading = false;
                break;
            }
            case 1005: {
                LiveGetRoomInfo roomInfo = (LiveGetRoomInfo) request.getResponse();
                // A null room info means the room cannot be shown, so the screen closes and
                // nothing else runs.
                if (roomInfo == null) {
                    ToastUtils.showShort(mContext, "查看直播失败，请稍后再试");
                    finishActivity();
                    return;
                }
                roomInfoLoaded = true;
                LiveInfoJson record = roomInfo.getRecord();
                LiveUserInfo hostInfo = roomInfo.getHost();
                if (hostInfo != null) {
                    CurLiveInfo.setHostAvator(hostInfo.getUserImage());
                    CurLiveInfo.setHostName(hostInfo.getNickname());
                    CurLiveInfo.setCharmCount(hostInfo.getCharmCount());
                    CurLiveInfo.setHostID(hostInfo.getUserId());
                    broadcastingTimeView.setText(CurLiveInfo.getHostName());
                    SxbLog.info(TAG, "get room info hostId:" + CurLiveInfo.getHostID());
                }

                if (record != null) {
                    backgroundUrl = record.getLiveBg();
                    liveId = record.getLiveId();
                    // Picasso loads the room background into the error image, with the default
                    // image as placeholder and on failure; fit() sizes it to the view bounds.
                    Picasso.with(this).load(backgroundUrl).placeholder(R.drawable.default_livemeeting_image)
                            .error(R.drawable.default_livemeeting_image).fit().into(errorImageView);
                }

                // The presenter receives room info after liveId and the background are set, so
                // getLiveId already returns the new id.
                playerController.applyRoomInfo(roomInfo);
                if (record != null) {
                    CurLiveInfo.setLiveId(record.getLiveId());
                    CurLiveInfo.setRoomNum(record.getRoomId());
                    MySelfInfo.getInstance().setRole(record.getRole());
                    // Role 4 gets no follow button and no heart sending, with idStatus 1; other
                    // roles get the heart button shown and both heart views wired to onClick, with
                    // idStatus 0.
                    if (record.getRole() == 4) {
                        hideFollowButton(false);
                        MySelfInfo.getInstance().setIdStatus(1);
                        sendHeartButton.setVisibility(View.INVISIBLE);
                        sendHeartButton.setOnClickListener(null);
                        heartLayout.setOnClickListener(null);
                    } else {
                        MySelfInfo.getInstance().setIdStatus(0);
                        sendHeartButton.setVisibility(View.VISIBLE);
                        sendHeartButton.setOnClickListener(this);
                        heartLayout.setOnClickListener(this);
                    }
                    // The server's watch count seeds memberCount, which later joins and syncs
                    // adjust.
                    CurLiveInfo.setMembers(record.getWatchCount());
                    memberCount = CurLiveInfo.getMembers();
                    // The room join is posted 10 ms later and only when the IM login is active at
                    // that moment; otherwise release() joins after login.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (LoginUtils.isImLogin()) {
                                roomController.joinRoom();
                            }
                        }
                    }, 10);

                    // timeSpan is seeded before message 6 starts the ticking timer, so member
                    // polling lines up with the server count. The title, share URL and first
                    // viewer page request follow.
                    timeSpan = record.getTimeSpan();
                    handler.sendEmptyMessage(6);
                    // 获取直播标题
                    title = record.getTitle();
                    memberController.setTitle(title);
                    // 保存短地址
                    CurLiveInfo.setShareShortUrl(record.getShortUrl());

                    // 请求一次房间观看列表
                    requestViewerList();
                    if (!LoginUtils.isGuest()) {
                        // Logged-in users add themselves to the front of the member strip and
                        // raise the count by one; guests are not added.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MemberInfo self = new MemberInfo(MySelfInfo.getInstance().getId(),
                                        MySelfInfo.getInstance().getNickname(), MySelfInfo.getInstance().getAvatar());
                                // No id, no entry: a null user id means the cached profile is not
                                // set.
                                if (self.getUserId() != null) {
                                    updateMemberCount(self.getUserId(), self.getNickname(), true);
                                    memberAdapter.addMember(self);
                                    if (!listIdle) {
                                        horizontalMemberList.scrollToPosition(0);
                                    }
                                }
                            }
                        });

                    }

                }
                // Request 10019 for the follow relation between this user and the host; it is sent
                // even when the record is null, using whatever ids CurLiveInfo holds.
                LiveUserInfoRequest request1 = new LiveUserInfoRequest(10019, this);
                // 获取与主播的关注信息
                request1.setParams(MySelfInfo.getInstance().getId(), CurLiveInfo.getHostID(), CurLiveInfo.getLiveId());
                RequestSender.getInstance().sendRequest(mContext, request1);
                // First history page with cursor "0", the same value onRefresh sends when nothing
                // is loaded.
                loadHistory("0");

                if (roomInfo.getRecord() != null && !TextUtils.isEmpty(roomInfo.getRecord().getBrief())) {
                    // A brief of 250 characters is cut to its first 200; an empty brief leaves
                    // briefText as it was.
                    briefText = roomInfo.getRecord().getBrief().length() > 200 ? roomInfo.getRecord().getBrief().substring(0, 200) : roomInfo.getRecord().getBrief();
                }
                break;
            }

            case 10019: {
                LiveUserInfoResp infoResp = (LiveUserInfoResp) request.getResponse();
                // A non-zero follow flag means the host is already followed, so the button is
                // hidden without animation.
                if (infoResp.getIsFollow() != 0) {
                    hideFollowButton(false);
                }
            }
            break;
            case 10033: {
                // Each item is inserted at index 0 in turn, so the page ends up reversed: items
                // [a, b, c] become [c, b, a] before the rows already shown, and the page's last
                // item becomes the new first row whose lastId onRefresh uses.
                LiveCommentListInfos listInfos = (LiveCommentListInfos) request.getResponse();
                List<LiveCommentListInfo> contentList = listInfos.getCommentList();
                if (contentList != null) {
                    for (LiveCommentListInfo listInfo : contentList) {
                        LiveCommentItemInfo itemInfo = listInfo.getActionParam();
                        ChatMeetEntity entity = new ChatMeetEntity();
                        entity.setHeadIcon(itemInfo.getUserImage());
                        int role = itemInfo.getRole();
                        // Role 0 is stored as 3; roles 1 and 4 also go to the host list.
                        entity.setRole(role == 0 ? 3 : role);
                        entity.setContext(itemInfo.getMessage());
                        entity.setSenderName(itemInfo.getNickname());
                        entity.setType(18);
                        entity.setId(itemInfo.getUserId());
                        entity.setLastId(listInfo.getId());
                        chatEntities.add(0, entity);
                        ++newCommentCount;
                        if (role == 1 || role == 4) {
                            hostChatEntities.add(0, entity);
                            ++newHostCommentCount;
                        }
                    }

                    chatAdapter.notifyDataSetChanged();
                    imMsgListView.onRefreshComplete();
                    // Selecting the number of inserted rows keeps the row that was first before
                    // the prepend in view: after 20 new rows, position 20.
                    if (playerController.isOnlyHost()) {
                        imMsgListView.setSelection(newHostCommentCount);
                    } else {
                        imMsgListView.setSelection(newCommentCount);
                    }
                    // A page shorter than the 20 asked for ends history loading; the counters
                    // reset so the next page counts from zero.
                    if (newCommentCount < 20) {
                        historyLoaded = true;
                    }
                    newCommentCount = 0;
                    newHostCommentCount = 0;
                } else {
                    historyLoaded = true;
                }
                // Runs after every history response or error, but sendWelcomeMessages only posts
                // once.
                sendWelcomeMessages();
                break;
            }
        }
    }

    /**
     * Guards the welcome lines so they are added only once per screen.
     */
    boolean systemMessageSent = false;

    /**
     * Adds a system notice from this user with role 4 and type 10, then the brief as a host line
     * with role 4 and type 18 when there is one. Both go through addChatEntity, so they follow the
     * history rows and, with role 4, also appear in host-only mode.
     */
    private void sendWelcomeMessages() {
        if (!systemMessageSent) {
            addChatEntity(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname(), "",
                    getString(R.string.live_system_meeting_notify), 4,
                    10);
            //没有摘要的时候就不发主播评论
            if (!TextUtils.isEmpty(briefText)) {
                addChatEntity(CurLiveInfo.getHostID(), CurLiveInfo.getHostName(),
                        CurLiveInfo.getHostAvator(), briefText, 4,
                        18);
            }
            systemMessageSent = true;

        }
    }

    /**
     * A room info failure closes the screen; a viewer page failure only clears memberLoading so
     * scrolling can try again; a history failure ends the pull refresh and still posts the welcome
     * lines.
     */
    @Override
    public void onHttpError(LiveRequest request) {
        switch (request.getRequestId()) {
            case 1005:
                SxbLog.info(TAG, "onHttpError  get room ifo");
                ToastUtils.showShort(this, "查看直播失败，请稍后再试");
                finishActivity();
                break;
            case 10016:
                memberLoading = false;
                break;
            case 10033: {
                imMsgListView.onRefreshComplete();
                sendWelcomeMessages();
                break;
            }
        }
    }

    @Override
    public void onItemToggled(int errId, boolean isAvActive) {
    }

    @Override
    public void onItemStateChanged(int errId, boolean isAvActive) {
    }

    /**
     * A null array is ignored; while watching, each removed id equal to the host id shows the
     * host-ended toast and quits the IM room.
     */
    @Override
    public void onItemsRemoved(String[] id_status) {
        if (null == id_status)
            return;
        for (String id : id_status) {
            SxbLog.info(TAG, "memberQuiteLive id " + id);
            if (LoginUtils.isWatching() && CurLiveInfo.getHostID().equals(id)) {
                ToastUtils.show(mContext, ToastViews.create(mContext, getString(R.string.live_end_tips_menber), 1));
                leaveRoom();
            }
        }
    }

    /**
     * The member is added to the strip, and the count rises, only when addMember returns true.
     */
    @Override
    public void onGiftSent(String id, String nickName, String headIcon) {

        if (memberAdapter.addMember(new MemberInfo(id, nickName, headIcon))) {
            if (!listIdle) {
                horizontalMemberList.scrollToPosition(0);
            }
            updateMemberCount(id, nickName, true);
        }
    }

    @Override
    public void onItemsAdded(String[] id) {

    }

    /**
     * On success the silenced member is sent to the room as custom message 7 with type 1, as Gson
     * JSON; on failure only a toast is shown.
     */
    @Override
    public void onPlayStateChanged(boolean success) {
        if (success) {
            ToastUtils.showShortRes(this, R.string.live_set_silence_success);
            LiveSilenceAndAdminMsgInfo liveSilenceAndAdminMsgInfo = new LiveSilenceAndAdminMsgInfo();
            liveSilenceAndAdminMsgInfo.setType(1);
            MemberInfo memberInfo = memberController.getSilenceMember();
            liveSilenceAndAdminMsgInfo.setUserId(memberInfo.getUserId());
            liveSilenceAndAdminMsgInfo.setNickName(memberInfo.getNickname());
            liveSilenceAndAdminMsgInfo.setUserImage(memberInfo.getUserImage());
            imManager.sendCustomMessage(7, new Gson().toJson(liveSilenceAndAdminMsgInfo));
        } else
            ToastUtils.showShortRes(this, R.string.live_set_silence_failed);
    }

    /**
     * Status 1 sends type 2 with the set-admin toast, any other status type 3 with the cancel
     * toast; both carry the role member from memberController as JSON in custom message 7.
     */
    @Override
    public void onLiveStatus(boolean success, int _status) {
        if (success) {
            LiveSilenceAndAdminMsgInfo liveSilenceAndAdminMsgInfo = new LiveSilenceAndAdminMsgInfo();
            MemberInfo memberInfo = memberController.getRoleMember();
            if (_status == 1) {
                ToastUtils.showShortRes(this, R.string.live_set_admin_success);
                liveSilenceAndAdminMsgInfo.setType(2);
            } else {
                ToastUtils.showShortRes(this, R.string.live_cancel_admin_success);
                liveSilenceAndAdminMsgInfo.setType(3);
            }
            liveSilenceAndAdminMsgInfo.setUserId(memberInfo.getUserId());
            liveSilenceAndAdminMsgInfo.setNickName(memberInfo.getNickname());
            liveSilenceAndAdminMsgInfo.setUserImage(memberInfo.getUserImage());
            imManager.sendCustomMessage(7, new Gson().toJson(liveSilenceAndAdminMsgInfo));
        } else {
            if (_status == 1) {
                ToastUtils.showShortRes(this, R.string.live_set_admin_failed);
            } else ToastUtils.showShortRes(this, R.string.live_cancel_admin_failed);
        }
    }

    @Override
    public void onPraiseSent(String userId, String text, String senderName) {

    }

    /**
     * Only type 1 with non-null text becomes a chat line, with role 0, type 17 and no head icon.
     */
    @Override
    public void onRewardSent(String id, String text, String senderName, int type) {
        if (text != null && type == 1) {
            addChatEntity(id, senderName, "", text, 0, 17);
        }
    }

    /**
     * Each call floats one heart for the given user id.
     */
    @Override
    public void onAdminChanged(String userId, String nickName, boolean isLiked) {
        heartLayout.addHeart(userId);
    }

    /**
     * Lowers the count by one and removes the member matching this identifier from the strip.
     */
    @Override
    public void onUserJoined(String identifier, String nickName) {
        --memberCount;
        CurLiveInfo.setMembers(memberCount);
        heartCountView.setText(String.valueOf(CurLiveInfo.getMembers()) + getString(R.string.live_member_text));
        memberAdapter.removeMember(new MemberInfo(identifier, nickName, ""));
    }

    @Override
    public void onLiveEnded() {
        roomController.quitRoom();
    }

    /**
     * 收到同步信息
     */
    @Override
    public void onSyncReceived(SynchronizeInfo content) {
        // Only positive values are applied, so a sync with a zero count or time span leaves the
        // local values as they are.
        if (content.getWatchCount() > 0) {
            memberCount = content.getWatchCount();
            CurLiveInfo.setMembers(memberCount);
            heartCountView.setText(String.valueOf(memberCount) + getString(R.string.live_member_text));
        }
        if (content.getTimeSpan() > 0) {
            timeSpan = content.getTimeSpan();
        }
    }

    /**
     * Hides the follow button with the width animation.
     */
    @Override
    public void onReconnect() {
        hideFollowButton(true);
    }

    /**
     * Types 2 and 3 add a role 0, type 71 line naming this user with the matching admin text;
     * other types add nothing.
     */
    @Override
    public void onSilenceChanged(LiveSilenceAndAdminMsgInfo liveSilenceAndAdminMsgInfo) {
        if (liveSilenceAndAdminMsgInfo.getType() == 2)
            addChatEntity(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname(), MySelfInfo.getInstance().getAvatar(), MySelfInfo.getInstance().getNickname() + getString(R.string.live_set_admin_meet), 0, 71);
        else if (liveSilenceAndAdminMsgInfo.getType() == 3)
            addChatEntity(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname(), MySelfInfo.getInstance().getAvatar(), MySelfInfo.getInstance().getNickname() + getString(R.string.live_cancel_admin_meet), 0, 71);
    }


    public void onEmptyClick(View view) {

    }

    /**
     * Heart taps always draw a heart locally but send IM message 3 at most once per 300 ms: with
     * taps at 1000, 1200 and 1350 ms the first and third are sent. Heart taps run before the menu
     * check; every other button is ignored while the member menu shows.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.heart_layout || id == R.id.send_heart) {
            heartLayout.addHeart(MySelfInfo.getInstance().getId());
            boolean needSend = false;
            if (0 == lastHeartTime) {
                lastHeartTime = System.currentTimeMillis();
                needSend = true;
            } else {
                long time = System.currentTimeMillis();
                if (time < lastHeartTime + 300) {
                    needSend = false;
                } else {
                    lastHeartTime = time;
                    needSend = true;
                }
            }
            if (needSend) imManager.sendCustomMessage(3, "");
        }
        if (memberController.isMenuShowing()) {
            return;
        }
        if (id == R.id.btn_back) {
            exitRoom();
        } else if (id == R.id.btn_input_message) {
            // Writing needs a login; guests are sent to the login flow.
            if (!LoginUtils.isLogin()) {
                memberController.showLogin();
            } else
                inputPanel.showAtBottom();

        } else if (id == R.id.btn_follow_host) {
            if (!LoginUtils.isLogin()) {
                memberController.showLogin();
            } else {
                // The follow request, IM message 8 and the button's hide animation all happen at
                // once, without waiting for the follow request to finish.
                memberController.followHost(CurLiveInfo.getHostID());
                imManager.sendCustomMessage(8, "");
                String id1 = MySelfInfo.getInstance().getId();
                String nickname = MySelfInfo.getInstance().getNickname();
                hideFollowButton(true);
            }
        } else if (id == R.id.head_icon || id == R.id.live_head_up_layout) {
            selectedMember = new MemberInfo(CurLiveInfo.getHostID(), CurLiveInfo.getHostName(), CurLiveInfo.getHostAvator());
            memberController.showUserInfo(this, selectedMember);
            selectMember(selectedMember.getUserId());
        } else if (id == R.id.share_live) {
            // Share does nothing until room info has loaded; it then passes the foreshow id to the
            // controller before sharing.
            if (roomInfoLoaded) {
                memberController.setForeshowId(foreshowId);
                memberController.share(this, "Live_meeting");
            }
        }

    }


    /**
     * Quits the IM room with true, then the room controller, then finishes through the
     * single-finish guard.
     */
    final void exitRoom() {
        imManager.quitRoom(true);
        roomController.quitRoom();
        finishActivity();
    }

    @Override
    public void onRefreshChanged(boolean success) {
        finishActivity();
    }

    @Override
    public void onFollowChanged(boolean send_success) {

    }

    @Override
    public void onMembersLoaded(boolean isSuccess, List<String> imgList) {

    }

    @Override
    public void onTitleChanged(String userId, String userName) {

    }

    @Override
    public void onMessageDeleted(String userId, String userName) {

    }

    @Override
    public void onGiftListLoaded(boolean success, GiftWithUerInfo giftAndUserInfo) {

    }

    @Override
    public void onSpeakEnabled(boolean isClear, String userId) {

    }

    @Override
    public void onBanned(String userId) {
    }

    @Override
    public void onUserLeft(String userId) {
    }

    @Override
    public void onItemsChanged(String[] identifiers) {

    }

    @Override
    public void onItemRemoved(int what) {
    }

    /**
     * Posts a role 0, type 7 line: the given identifier followed by the silenced text, under this
     * user's identity.
     */
    @Override
    public void onNoticeReceived(String identifier) {
        addChatEntity(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname(), MySelfInfo.getInstance().getAvatar(), identifier + mContext.getString(R.string.live_member_silence_meet_im), 0, 7);
    }

    @Override
    public void onKickedOut(String userId, String senderName) {
    }

    /**
     * Does nothing unless the button is visible. Animated, the header width eases from 146 dp to
     * 125 dp over 1000 ms with deceleration and then returns to WRAP_CONTENT; without animation it
     * goes straight to WRAP_CONTENT. The header's parent has to be a LinearLayout for these casts.
     */
    private void hideFollowButton(boolean animating) {
        if (followHostButton.getVisibility() == View.VISIBLE) {
            followHostButton.setVisibility(View.GONE);
            if (animating) {
                NumberAnimator widthAnimation = NumberAnimator.ofInt(new int[]{DensityUtils.dip2px(this, 146), DensityUtils.dip2px(this, 125)});
                widthAnimation.setDuration(1000);
                widthAnimation.setInterpolator(new DecelerateInterpolator());
                widthAnimation.addUpdateListener(new NumberAnimator.UpdateListener() {
                    @Override
                    public void onUpdate(NumberAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headUpLayout.getLayoutParams();
                        params.width = value;
                        headUpLayout.setLayoutParams(params);
                    }
                });
                widthAnimation.addListener(new BaseAnimator.Listener() {
                    @Override
                    public void onStart(BaseAnimator animation) {

                    }

                    @Override
                    public void onEnd(BaseAnimator animation) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headUpLayout.getLayoutParams();
                        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        headUpLayout.setLayoutParams(params);
                    }

                    @Override
                    public void onCancel(BaseAnimator animation) {

                    }
                });
                widthAnimation.start();
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headUpLayout.getLayoutParams();
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                headUpLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Runs on refreshTimer's thread once a second: raises timeSpan and, on multiples of 3, polls
     * imManager for new members and posts them as message 7. From timeSpan 120 the ticks give 121,
     * 122 and 123, and only 123 polls.
     */
    private final class MemberRefreshTask extends TimerTask {

        @Override
        public void run() {
            ++timeSpan;
            if (memberController != null) {
                if (timeSpan % 3l == 0) {
                    ArrayList<MemberInfo> members = imManager.getNewMembers();
                    if (members != null && members.size() > 0) {
                        Message message = new Message();
                        message.what = 7;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("memberInfos", members);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }
        }
    }

    /**
     * Hides the soft keyboard through the decor view's window token, whichever view has focus.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View decor = getWindow().getDecorView();
        inputMethodManager.hideSoftInputFromWindow(decor.getWindowToken(), 0);
    }

    /**
     * 检查网络
     */
    public void checkNetworkWarning() {
        int net = NetworkUtils.getNetType(this);
        if (net != 2 && NetworkUtils.isNetworkConnected(this))
            ToastUtils.showLongRes(this, R.string.live_net_change_4g);
    }

    @Override
    public void onViewerCount(int type) {

    }
}
