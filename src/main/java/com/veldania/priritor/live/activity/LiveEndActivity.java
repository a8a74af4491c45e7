/*
 * Shows the end-of-live summary for the host stored in CurLiveInfo: avatar, name, watcher count
 * and a blurred avatar background. Its two buttons change role depending on whether the viewer is
 * the anchor. onCreate may copy host fields from an anchorInfo extra into CurLiveInfo, then sends
 * request 10024 for the end status and, for non-anchors, request 10019 for the follow status.
 * onRequestSucceeded routes each answer by request id. Clicks send follow (10013), unfollow
 * (10014) or delete (10021) requests, or open the replay, the login screen or the host's home.
 * onDestroy clears CurLiveInfo and resets the static isOpened flag.
 */
package com.veldania.priritor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageUtils;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.LoginUtils;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.LiveDeleteRequest;
import com.veldania.priritor.live.net.req.LiveEndStatusRequest;
import com.veldania.priritor.live.net.req.LiveFollowRequest;
import com.veldania.priritor.live.net.req.LiveUserInfoRequest;
import com.veldania.priritor.live.net.resp.LiveEndStatusResp;
import com.veldania.priritor.live.net.resp.LiveUserInfoResp;
import com.veldania.priritor.live.utils.ImageBlurUtils;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.live.utils.ToastUtils;

import chat.ChatController;

import live.engine.LoginNavigator;
import live.engine.RequestSender;

/**
 * 直播结束页面
 */
public class LiveEndActivity extends RightSwipeActivity implements
        View.OnClickListener, ResponseListener {
    private ChatController chatHelper;

    private ZSImageView hostAvatarView;
    private TextView userNameView;
    private TextView userNumView;
    private TextView cancelButton;
    private TextView followButton;

    private TextView reviewButton;
    private ImageView backgroundView;
    /**
     * Set from the end-status answer when isHaveBack is 1. Until that answer arrives, review
     * clicks do nothing.
     */
    private boolean hasReview;

    private LiveAnchorInfo anchorInfo;

    // 1 关注, 0 未关注
    private int followStatus;
    private String title;
    /**
     * Shared by every instance. It is set when a start method launches the screen and cleared only
     * in onDestroy, so a start call made while one is open does nothing.
     */
    private static boolean isOpened = false;

    /**
     * Time of the last accepted click, shared across instances. onClick drops any click that comes
     * within 2000 ms of it.
     */
    private static long lastClickTime;

    public static void start(Context context, String title) {
        if (!isOpened) {
            Intent intent = new Intent(context, LiveEndActivity.class);
            intent.putExtra("title", title);
            context.startActivity(intent);
            isOpened = true;
        }
    }

    /**
     * Works like start but also passes the anchor. A null anchor is left out, and onCreate then
     * keeps whatever host data CurLiveInfo already holds.
     */
    public static void startWithAnchor(Context context, String title, LiveAnchorInfo liveAnchorInfo) {
        if (!isOpened) {
            Intent intent = new Intent(context, LiveEndActivity.class);
            intent.putExtra("title", title);
            if (null != liveAnchorInfo) {
                intent.putExtra("anchorInfo", liveAnchorInfo);
            }
            context.startActivity(intent);
            isOpened = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_detail);
        title = getIntent().getStringExtra("title");
        anchorInfo = (LiveAnchorInfo) getIntent().getSerializableExtra("anchorInfo");
        hostAvatarView = (ZSImageView) findViewById(R.id.iv_member_icon);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);

        followButton = (TextView) findViewById(R.id.live_follow_btn);
        userNameView = (TextView) findViewById(R.id.live_user_name);
        userNumView = (TextView) findViewById(R.id.live_user_num);

        reviewButton = (TextView) findViewById(R.id.live_user_review);
        backgroundView = (ImageView) findViewById(R.id.bgView);

        cancelButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        hostAvatarView.setOnClickListener(this);
        reviewButton.setOnClickListener(this);
        // Host fields from the extra overwrite CurLiveInfo before the views and the requests read
        // from it.
        if (null != anchorInfo) {
            CurLiveInfo.setHostID(anchorInfo.getUserId());
            CurLiveInfo.setHostName(anchorInfo.getNickname());
            CurLiveInfo.setHostAvator(anchorInfo.getUserImage());
        }

        hostAvatarView.setImageURI(CurLiveInfo.getHostAvator(),
                ZSImageOptions.createCircle(this, R.drawable.live_default_head_big));
        userNameView.setText(CurLiveInfo.getHostName());
        userNumView.setText(String.valueOf(CurLiveInfo.getMembers()) + "人");
        // Anchors get a back label on the follow button and a delete-replay label on the cancel
        // button; viewers get a follow label and a back label. onClick branches on isAnchor the
        // same way, so each label matches its action.
        if (LoginUtils.isAnchor()) {
            followButton.setText("返回");
            followButton.setTextColor(getResources().getColor(R.color.white));
            cancelButton.setText("删除回放视频");
        } else {
            followButton.setText("关注主播");
            followButton.setTextColor(getResources().getColor(R.color.white));
            followButton.setBackgroundResource(R.drawable.btn_live_end_follow_selector);
            cancelButton.setText("返回");
        }

        chatHelper = new ChatController(this);
        // Blurring runs only when a host avatar URL exists. If it throws or yields null, the
        // default drawable is used. With no URL, the layout's own background stays.
        if (!TextUtils.isEmpty(CurLiveInfo.getHostAvator())) {
            Bitmap bitmap = null;
            try {
                bitmap = ImageBlurUtils.blur(this, ZSImageUtils.getCachedBitmap(CurLiveInfo.getHostAvator()), 10.0F);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                backgroundView.setImageBitmap(bitmap);
            } else {
                backgroundView.setImageResource(R.drawable.live_skip_default_error_bg);
            }
        }
        // The end status is requested for every viewer. The follow status is requested only for
        // non-anchors, whose follow button it drives.
        LiveEndStatusRequest req = new LiveEndStatusRequest(10024, this);
        req.setParams(CurLiveInfo.getLiveId(), CurLiveInfo.getHostID());
        RequestSender.getInstance().sendRequest(context, req);
        if (!LoginUtils.isAnchor()) {
            LiveUserInfoRequest liveUserInfoRequest = new LiveUserInfoRequest(10019, this);
            liveUserInfoRequest.setParams(MySelfInfo.getInstance().getId(), CurLiveInfo.getHostID(), CurLiveInfo.getLiveId());
            RequestSender.getInstance().sendRequest(context, liveUserInfoRequest);
        }
    }

    @Override
    public void onClick(View v) {
        boolean isBusy;
        // A click less than 2000 ms after the last accepted one is dropped and does not move
        // lastClickTime. For example, clicks at 0, 1500 and 2100 ms accept the first and the
        // third.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 2000) {
            isBusy = true;
        } else {
            isBusy = false;
            lastClickTime = currentTime;
        }


        if (!isBusy) {
            //关注按钮
            if (v.getId() == followButton.getId()) {
                //如果是主播返回 响应为返回
                if (LoginUtils.isAnchor()) {
                    finish();
                } else if (!LoginUtils.isLoggedIn()) {
                    //判断是否登陆
                    LoginNavigator.toLogin((Context) this);
                    finish();
                } else if (followStatus == 0) {
                    //如果当前状态为未关注，点击后发送关注请求
                    String hostId = CurLiveInfo.getHostID();
                    // followStatus 0, which is also its value before 10019 answers, sends the
                    // "add" request. followStatus changes only on a successful answer, so a
                    // failure leaves the button as it was.
                    LiveFollowRequest req = new LiveFollowRequest(10013, this);
                    req.setParams(MySelfInfo.getInstance().getId(), hostId, "add");
                    RequestSender.getInstance().sendRequest(this, req);
                } else {
                    //如果当前状态为已关注，点击后发送取消关注请求
                    String hostId = CurLiveInfo.getHostID();
                    // Any other status counts as followed and sends "del" under 10014.
                    LiveFollowRequest req = new LiveFollowRequest(
                            10014, this);
                    req.setParams(MySelfInfo.getInstance().getId(), hostId, "del");
                    RequestSender.getInstance().sendRequest(this, req);
                }
            } else if (v.getId() == cancelButton.getId()) {
                //如果是主播 响应为删除回放视频
                if (LoginUtils.isAnchor()) {
                    // For anchors the cancel button deletes the replay. Request 10021 closes the
                    // screen on success and on failure alike.
                    LiveDeleteRequest request = new LiveDeleteRequest(10021, this);
                    request.setParams(MySelfInfo.getInstance().getId(), CurLiveInfo.getLiveId());
                    RequestSender.getInstance().sendRequest(context, request);
                } else {
                    //返回
                    finish();
                }
            } else if (v.getId() == reviewButton.getId()) {
                // The replay opens only after 10024 reported one. Its info is built from
                // CurLiveInfo, the title extra and a fresh LiveAnchorInfo for the host.
                if (hasReview) {
                    LiveReviewInfo liveReviewInfo = new LiveReviewInfo();
                    liveReviewInfo.setLiveId(CurLiveInfo.getLiveId());
                    liveReviewInfo.setLiveBg(CurLiveInfo.getHostAvator());
                    liveReviewInfo.setShortUrl(CurLiveInfo.getShareShortUrl());
                    liveReviewInfo.setTitle(title);
                    LiveAnchorInfo update = new LiveAnchorInfo(CurLiveInfo.getHostID(),
                            CurLiveInfo.getHostName(), CurLiveInfo.getHostAvator());
                    liveReviewInfo.setAnchorInfo(update);
                    LiveReViewPlayActivity.launch(context, liveReviewInfo);
                }
            } else if (v.getId() == hostAvatarView.getId()) {
                // Opens the host's home only when a host id is present. The id is parsed as a
                // long.
                if (!TextUtils.isEmpty(CurLiveInfo.getHostID())) {
                    LoginNavigator.toUserHome(context,
                            Long.parseLong(CurLiveInfo.getHostID()));
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // CurLiveInfo is cleared before the base teardown. isOpened is reset last, so start works
        // again once this screen is gone.
        CurLiveInfo.clearMemoryData();
        super.onDestroy();

        isOpened = false;
    }

    @Override
    public final void onRequestSucceeded(LiveRequest req) {
        // Cases are keyed by the ids given in onCreate and onClick. 10024 and 10019 both set the
        // follow button, but only 10019, 10013 and 10014 change followStatus.
        switch (req.getRequestId()) {
            //返回用户的状态
            case 10024:
                LiveEndStatusResp liveEndStatusResp = (LiveEndStatusResp) req.getResponse();
                if (LoginUtils.isAnchor()) {
                    followButton.setText("返回");
                    followButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    if (liveEndStatusResp.getIsFollow() == 0) {
                        followButton.setText("关注主播");
                        followButton.setTextColor(getResources().getColor(R.color.white));
                        followButton.setBackgroundResource(R.drawable.btn_live_end_follow_selector);
                    } else {
                        followButton.setText("已关注");
                        followButton.setTextColor(getResources().getColor(R.color.dullred_34));
                        followButton.setBackgroundResource(R.drawable.btn_live_end_has_follow_selector);
                    }
                }

                // Any value other than 1 hides the review button and keeps replay clicks inert.
                hasReview = liveEndStatusResp.getIsHaveBack() == 1;

                reviewButton.setVisibility(hasReview ? View.VISIBLE : View.GONE);

                // The server's watch count replaces the member count that onCreate showed from
                // CurLiveInfo.
                userNumView.setText(liveEndStatusResp.getWatchCount() + "人");
                break;
            // 用户关注主播
            case 10013:
                ToastUtils.show(context, getString(R.string.live_follow_success));
                followButton.setText("已关注");
                followButton.setTextColor(getResources().getColor(R.color.dullred_34));
                followButton.setBackgroundResource(R.drawable.btn_live_end_has_follow_selector);
                followStatus = 1;
                break;
            //用户取消关注
            case 10014:
                ToastUtils.show(context, getString(R.string.live_cancel_follow_success));
                followButton.setText("关注主播");
                followButton.setTextColor(getResources().getColor(R.color.white));
                followButton.setBackgroundResource(R.drawable.btn_live_end_follow_selector);
                followStatus = 0;
                break;
            //用户是否关注主播
            case 10019:
                LiveUserInfoResp liveUserInfoResp = (LiveUserInfoResp) req.getResponse();
                if (liveUserInfoResp.getIsFollow() == 0) {
                    followButton.setText("关注主播");
                    followButton.setTextColor(getResources().getColor(R.color.white));
                    followButton.setBackgroundResource(R.drawable.btn_live_end_follow_selector);
                    followStatus = 0;
                } else {
                    followButton.setText("已关注");
                    followButton.setTextColor(getResources().getColor(R.color.dullred_34));
                    followButton.setBackgroundResource(R.drawable.btn_live_end_has_follow_selector);
                    followStatus = 1;
                }
                break;
            case 10021:
                ToastUtils.show(this, R.string.live_delete_success);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestFailed(LiveRequest req) {
        // Failures of 10024 and 10019 are ignored, so the labels set in onCreate stay. A failed
        // delete still closes the screen after its toast.
        switch (req.getRequestId()) {
            case 10013:
                ToastUtils.show(context, getString(R.string.live_follow_fail));
                break;
            case 10014:
                ToastUtils.show(context, getString(R.string.live_cancel_follow_fail));
                break;
            case 10021:
                ToastUtils.show(this, R.string.live_delete_failed);
                finish();
                break;
            default:
                break;
        }
    }
}
