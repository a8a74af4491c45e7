package live.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.veldania.priritor.live.LoginUtils;
import com.veldania.priritor.live.R;
import com.veldania.priritor.activity.SharePicker;
import com.veldania.priritor.live.activity.LiveShareActivity;
import com.veldania.priritor.live.activity.PublishShareBridgeActivity;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.LiveFollowRequest;
import com.veldania.priritor.live.net.req.LiveUserInfoRequest;
import com.veldania.priritor.live.net.resp.LiveUserInfoResp;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.share.ShareMenuDialog;

import live.listeners.LiveEventCallback;
import sdk.LiveSdkManager;

/**
 * 直播页面上的操作：成员资料卡（关注、主页，主播可禁言、设管理员）、关注主播、分享、主播的设置菜单、
 * 关注提示条。禁言、设管理员、关注的结果以 LiveEventCallback 回到页面（页面即构造时的 context）
 */
public class LiveController implements ResponseListener {
    private static final String TAG = LiveController.class.getSimpleName();

    private static final int REQUEST_USER_INFO = 10019;
    private static final int REQUEST_FOLLOW = 10020;
    private static final int REQUEST_SILENCE = 10025;
    private static final int REQUEST_ADMIN_ADD = 10026;
    private static final int REQUEST_ADMIN_DEL = 10027;
    private static final long NOTICE_TIME = 3000L;

    private final Activity activity;
    private final LiveEventCallback callback;
    private ImManager roomManager;
    private LiveImManager liveRoom;
    private String title;
    private String foreshowId;

    private TextView noticeView;
    private FrameLayout noticeLayout;
    private final Handler handler = new Handler();
    private final Runnable hideNotice = new Runnable() {
        @Override
        public void run() {
            noticeLayout.setVisibility(View.GONE);
        }
    };

    private AlertDialog memberDialog;
    private PopupMenu settingMenu;
    private boolean menuShowing;
    private volatile MemberInfo currentMember;
    private MemberInfo silenceMember;
    private MemberInfo roleMember;

    /**
     * @param context 直播页面，需实现 LiveEventCallback
     * @param liveType 1 互动直播，2 会议直播
     */
    public LiveController(Context context, int liveType) {
        this.activity = (Activity) context;
        this.callback = (LiveEventCallback) context;
    }

    /** 进直播页面前初始化直播 SDK */
    public static void init(Context context) {
        LiveSdkManager.getInstance().init(context.getApplicationContext());
    }

    /** 主播画面的美颜、美白程度；没有音视频 SDK，只记日志 */
    public static void setBeautyLevel(int beauty, int white) {
        SxbLog.i(TAG, "beauty " + beauty + ", white " + white + " not applied: no AV SDK");
    }

    public void setImManager(ImManager roomManager) {
        this.roomManager = roomManager;
    }

    public void setLiveRoom(LiveImManager liveRoom, String title) {
        this.liveRoom = liveRoom;
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setForeshowId(String foreshowId) {
        this.foreshowId = foreshowId;
    }

    /** 关注提示条：showNotice 时显示几秒 */
    public void setFollowView(TextView noticeView, FrameLayout noticeLayout) {
        this.noticeView = noticeView;
        this.noticeLayout = noticeLayout;
    }

    public void showNotice(String text) {
        noticeView.setText(text);
        noticeLayout.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideNotice);
        handler.postDelayed(hideNotice, NOTICE_TIME);
    }

    public boolean isMenuShowing() {
        return menuShowing || (memberDialog != null && memberDialog.isShowing());
    }

    /** 游客操作前提示登录 */
    public void showLogin() {
        new AlertDialog.Builder(activity).setMessage(R.string.live_tourist_login_dialog)
                .setNegativeButton(R.string.live_cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginNavigator.toLogin(activity);
                    }
                }).show();
    }

    public void followHost(String hostId) {
        LiveFollowRequest request = new LiveFollowRequest(REQUEST_FOLLOW, this);
        request.setParams(MySelfInfo.getInstance().getId(), hostId, "add");
        RequestSender.getInstance().sendRequest(activity, request);
    }

    /**
     * 先在分享菜单里选渠道，再由 LiveShareActivity 分享到该渠道
     *
     * @param from "Live" 互动直播，"Live_meeting" 会议直播（需先 setForeshowId）
     */
    public void share(final Activity activity, final String from) {
        new ShareMenuDialog(activity, new SharePicker() {
            @Override
            public void onShareSelected(int shareId) {
                share(activity, from, shareId);
            }
        }).showAtBottom();
    }

    private void share(Activity activity, String from, int shareId) {
        Intent intent = new Intent(activity, LiveShareActivity.class);
        intent.putExtra("shareChannelId", PublishShareBridgeActivity.toShareChannelId(shareId));
        intent.putExtra("from", from);
        intent.putExtra("livehostname", CurLiveInfo.getHostName());
        intent.putExtra("liveTitle", title);
        intent.putExtra("mUrl", CurLiveInfo.getShareShortUrl());
        intent.putExtra("imageUrl", CurLiveInfo.getHostAvator());
        intent.putExtra("hostId", CurLiveInfo.getHostID());
        intent.putExtra("liveId", CurLiveInfo.getLiveId());
        intent.putExtra("avroomId", CurLiveInfo.getRoomNum());
        intent.putExtra("mForshowId", foreshowId);
        activity.startActivity(intent);
    }

    /** 成员资料卡：关注、去主页；主播还可以禁言、设置或取消管理员 */
    public void showUserInfo(Activity activity, final MemberInfo member) {
        currentMember = member;
        final boolean self = member.getUserId().equals(MySelfInfo.getInstance().getId());
        final boolean manage = LoginUtils.isHost() && !self;
        String[] items = manage
                ? new String[] {activity.getString(R.string.live_member_dialog_follow),
                        activity.getString(R.string.live_member_dialog_jump_homecenter),
                        activity.getString(R.string.live_dialog_silence_member),
                        activity.getString(R.string.live_member_dialog_admin),
                        activity.getString(R.string.live_member_dialog_disableadmin)}
                : new String[] {activity.getString(R.string.live_member_dialog_follow),
                        activity.getString(R.string.live_member_dialog_jump_homecenter)};
        memberDialog = new AlertDialog.Builder(activity).setTitle(member.getNickname())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MemberInfo target = currentMember;
                        switch (which) {
                            case 0:
                                followHost(target.getUserId());
                                break;
                            case 1:
                                LoginNavigator.toUserHome(LiveController.this.activity, Long.parseLong(target.getUserId()));
                                break;
                            case 2:
                                silenceMember = target;
                                sendMemberRequest(REQUEST_SILENCE, "live/user.silence.groovy", target, null);
                                break;
                            default:
                                roleMember = target;
                                sendMemberRequest(which == 3 ? REQUEST_ADMIN_ADD : REQUEST_ADMIN_DEL, "live/user.admin.groovy",
                                        target, which == 3 ? "add" : "del");
                                break;
                        }
                    }
                }).show();
    }

    /** 取成员的粉丝、关注数显示在资料卡上 */
    public void requestUserCard(String userId) {
        LiveUserInfoRequest request = new LiveUserInfoRequest(REQUEST_USER_INFO, this);
        request.setParams(MySelfInfo.getInstance().getId(), userId, CurLiveInfo.getLiveId());
        RequestSender.getInstance().sendRequest(activity, request);
    }

    /** 补全资料卡成员的信息（可在后台线程调用） */
    public void updateUserInfo(MemberInfo member) {
        currentMember = member;
    }

    public MemberInfo getSilenceMember() {
        return silenceMember;
    }

    public MemberInfo getRoleMember() {
        return roleMember;
    }

    /** 主播的设置菜单：开关摄像头 */
    public void showSettingMenu(TextView anchor, int[] location) {
        settingMenu = new PopupMenu(activity, anchor);
        settingMenu.getMenu().add("打开摄像头");
        settingMenu.getMenu().add("关闭摄像头");
        settingMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                liveRoom.setCameraState("打开摄像头".equals(item.getTitle().toString()));
                return true;
            }
        });
        settingMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                menuShowing = false;
            }
        });
        menuShowing = true;
        settingMenu.show();
    }

    private void sendMemberRequest(int requestId, final String path, MemberInfo member, String type) {
        LiveRequest request = new LiveRequest(requestId, this) {
            @Override
            public String getUrl() {
                return path;
            }
        };
        request.addParams("liveId", CurLiveInfo.getLiveId());
        request.addParams("userId", MySelfInfo.getInstance().getId());
        request.addParams("memberId", member.getUserId());
        if (type != null) {
            request.addParams("type", type);
        }
        RequestSender.getInstance().sendRequest(activity, request);
    }

    @Override
    public void onRequestSucceeded(LiveRequest request) {
        onResult(request, true);
    }

    @Override
    public void onRequestFailed(LiveRequest request) {
        onResult(request, false);
    }

    private void onResult(LiveRequest request, boolean success) {
        switch (request.getRequestId()) {
            case REQUEST_USER_INFO:
                if (success && memberDialog != null && memberDialog.isShowing()) {
                    LiveUserInfoResp info = (LiveUserInfoResp) request.getResponse();
                    memberDialog.setTitle(currentMember.getNickname() + "  粉丝 " + info.getFansCount()
                            + "  关注 " + info.getFollowCount());
                }
                break;
            case REQUEST_FOLLOW:
                if (success) {
                    callback.onReconnect();
                }
                break;
            case REQUEST_SILENCE:
                callback.onPlayStateChanged(success);
                break;
            case REQUEST_ADMIN_ADD:
                callback.onLiveStatus(success, 1);
                break;
            case REQUEST_ADMIN_DEL:
                callback.onLiveStatus(success, 0);
                break;
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (memberDialog != null) {
            memberDialog.dismiss();
        }
        if (settingMenu != null) {
            settingMenu.dismiss();
        }
        roomManager = null;
        liveRoom = null;
    }
}
