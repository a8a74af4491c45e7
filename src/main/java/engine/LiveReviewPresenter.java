package engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.Gson;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.activity.LiveShareActivity;
import com.veldania.priritor.live.model.LiveRecordCommentListInfo;
import com.veldania.priritor.live.model.LiveRecordCommentListInfos;
import com.veldania.priritor.live.model.LiveRecordSplitsInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.LiveFollowRequest;

import java.util.ArrayList;

import listeners.CommentCallback;
import live.engine.LoginNavigator;
import live.engine.RequestSender;

/**
 * 回放页：按播放时间取回放里的评论（交给 CommentCallback），关注主播，成员资料卡，分享
 */
public class LiveReviewPresenter implements ResponseListener {

    private static final int REQUEST_COMMENTS = 10023;
    private static final int REQUEST_FOLLOW = 10020;
    private static final String PAGE_SIZE = "50";

    private final Context context;
    private final CommentCallback callback;
    private final Gson gson = new Gson();
    private LiveReviewInfo reviewInfo;
    private ArrayList<LiveRecordSplitsInfo> splitTimes;
    private AlertDialog memberDialog;

    public LiveReviewPresenter(Context context, CommentCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setReviewInfo(LiveReviewInfo reviewInfo) {
        this.reviewInfo = reviewInfo;
    }

    /** 直播的各段：开始时间与时长（setFinishTime 之后为毫秒） */
    public void setSplitTimes(ArrayList<LiveRecordSplitsInfo> splitTimes) {
        this.splitTimes = splitTimes;
    }

    /**
     * 回放位置（毫秒，各段首尾相接）换成直播开始后的时间：落在第几段，就从该段的开始时间算起
     */
    public long getCommentTimeSpan(int position) {
        if (splitTimes == null || splitTimes.isEmpty()) {
            return position;
        }
        long firstBegin = splitTimes.get(0).getBeginTime();
        long played = 0;
        for (LiveRecordSplitsInfo split : splitTimes) {
            if (position <= played + split.getTimeSpan()) {
                return split.getBeginTime() - firstBegin + position - played;
            }
            played += split.getTimeSpan();
        }
        return position;
    }

    /** 从直播的这个时间起取评论 */
    public void loadComments(long timeSpan) {
        LiveRequest request = newCommentRequest();
        request.addParams("timeSpan", String.valueOf(timeSpan));
        RequestSender.getInstance().sendRequest(context, request);
    }

    /** 取 lastId 之后的下一页评论 */
    public void loadComments(Long lastId) {
        LiveRequest request = newCommentRequest();
        request.addParams("lastId", String.valueOf(lastId));
        RequestSender.getInstance().sendRequest(context, request);
    }

    private LiveRequest newCommentRequest() {
        LiveRequest request = new LiveRequest(REQUEST_COMMENTS, this) {
            @Override
            public String getUrl() {
                return "live/record.comment.list.groovy";
            }

            @Override
            public BaseResponse parse(String content) throws Exception {
                return gson.fromJson(super.parse(content).getBodyElement(), LiveRecordCommentListInfos.class);
            }
        };
        request.addParams("liveId", reviewInfo.getLiveId());
        request.addParams("foreshowId", reviewInfo.getForeshowId());
        request.addParams("psize", PAGE_SIZE);
        return request;
    }

    public void login() {
        LoginNavigator.toLogin(context);
    }

    public void follow(String hostId) {
        LiveFollowRequest request = new LiveFollowRequest(REQUEST_FOLLOW, this);
        request.setParams(MySelfInfo.getInstance().getId(), hostId, "add");
        RequestSender.getInstance().sendRequest(context, request);
    }

    /** 成员资料卡：关注（不是自己时）、去主页 */
    public void showMemberInfo(final Activity activity, final MemberInfo member, boolean self) {
        String home = activity.getString(R.string.live_member_dialog_jump_homecenter);
        final String[] items = self ? new String[] {home}
                : new String[] {activity.getString(R.string.live_member_dialog_follow), home};
        memberDialog = new AlertDialog.Builder(activity).setTitle(member.getNickname())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == items.length - 1) {
                            LoginNavigator.toUserHome(activity, Long.parseLong(member.getUserId()));
                        } else {
                            follow(member.getUserId());
                        }
                    }
                }).show();
    }

    /** 资料卡补上粉丝、关注数 */
    public void updateMemberInfo(MemberInfo member, boolean self) {
        if (memberDialog != null && memberDialog.isShowing()) {
            memberDialog.setTitle(member.getNickname() + "  粉丝 " + member.getFansCount() + "  关注 "
                    + member.getFollowCount());
        }
    }

    public void share(Activity activity) {
        Intent intent = new Intent(activity, LiveShareActivity.class);
        intent.putExtra("from", "LiveReview");
        intent.putExtra("liveReviewInfo", reviewInfo);
        intent.putExtra("livehostname", reviewInfo.getAnchorInfo().getNickname());
        intent.putExtra("liveTitle", reviewInfo.getTitle());
        intent.putExtra("mUrl", reviewInfo.getShortUrl());
        intent.putExtra("imageUrl", reviewInfo.getLiveThumb());
        activity.startActivity(intent);
    }

    @Override
    public void onRequestSucceeded(LiveRequest request) {
        if (request.getRequestId() == REQUEST_COMMENTS) {
            callback.onCommentsLoaded(((LiveRecordCommentListInfos) request.getResponse()).getCommentList());
        }
    }

    @Override
    public void onRequestFailed(LiveRequest request) {
        if (request.getRequestId() == REQUEST_COMMENTS) {
            BaseResponse response = request.getResponse();
            callback.onCommentError(response == null ? "" : String.valueOf(response.getHeadStatus()),
                    context.getString(R.string.network_error));
        }
    }
}
