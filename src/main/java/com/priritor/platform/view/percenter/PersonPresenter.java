package com.priritor.platform.view.percenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priritor.platform.activity.PersonalCenterActivity_priritor;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.NewPersonalCenterInfo;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.LiveFollowRequest;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.utils.UserManager;

import live.engine.RequestSender;
import requests.PersonalCenterRequest;
import http.Request;
import http.RequestListener;
import http.RequestManager;

/**
 * 个人主页（旧版）的资料：start 取资料填进头部（1001 第一次，之后建标签页；1002 下拉刷新），
 * changeFocus 关注或取消关注，服务器确认后才改按钮和粉丝数
 */
public class PersonPresenter implements RequestListener, ResponseListener {

    private PersonalCenterActivity_priritor activity;
    private PercenterView view;
    private PersonPageParam param;
    private int relation;
    private int fromType;
    private int pullType;
    private String nickName = "";
    private String headImage = "";
    private int gender = -1;
    private int followerCount;
    private boolean focused;

    public PersonPresenter(PersonalCenterActivity_priritor activity, PersonPageParam param, int relation, int fromType) {
        this.activity = activity;
        this.view = activity;
        this.param = param;
        this.relation = relation;
        this.fromType = fromType;
    }

    public void start(int pull) {
        pullType = pull;
        PersonalCenterRequest request = new PersonalCenterRequest(120001, this);
        request.setParams(param.getSrp_id(), relation, param.getViewerUid(), fromType, param.getComment_id());
        RequestManager.getInstance().addRequest(request);
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    /** 0 男，1 女，-1 未知 */
    public int getGender() {
        return gender;
    }

    public boolean getFocusState() {
        return focused;
    }

    /** focus 为 true（已关注）时取消关注（2019），否则关注（2018） */
    public void changeFocus(boolean focus) {
        LiveFollowRequest request = new LiveFollowRequest(focus ? 2019 : 2018, this);
        request.setParams(UserManager.getInstance().getToken(), "" + param.getViewerUid(), focus ? "del" : "add");
        RequestSender.getInstance().sendRequest(activity, request);
    }

    @Override
    public void onSuccess(Request request) {
        NewPersonalCenterInfo center = (NewPersonalCenterInfo) request.getResult();
        if (center == null) {
            view.showEmpyError();
            return;
        }
        nickName = center.getNickname();
        headImage = center.getHead_img();
        gender = center.getSex();
        followerCount = center.getFollowers();
        view.getPercenterNick().setText(nickName);
        view.getPercenterSignature().setText(TextUtils.isEmpty(center.getSignature())
                ? activity.getString(R.string.no_signature) : center.getSignature());
        view.getPercenterHeadImg().setImageURI(headImage);
        if (gender == 0) {
            view.getPercenterGender().setImageResource(R.drawable.percenter_boy);
        } else if (gender == 1) {
            view.getPercenterGender().setImageResource(R.drawable.percenter_girl);
        } else {
            view.getPercenterGender().setVisibility(View.GONE);
        }
        view.getFocusCount().setText(activity.getString(R.string.foucs_count, center.getFollowing()));
        view.getFollowCount().setText(activity.getString(R.string.follow_count, followerCount));
        view.getPercenterGrade().setText(activity.getString(R.string.user_level, center.getUserlevel()));
        showFocus(center.getIsFans() != 0);
        if (pullType == PersonalCenterActivity_priritor.PERCENTER_TOP_GET) {
            activity.initNavData();
        }
        view.getRefreshLayout().setRefreshing(false);
        view.loadDone();
    }

    @Override
    public void onFailure(Request request) {
        view.getRefreshLayout().setRefreshing(false);
        view.loadDone();
        view.showError();
    }

    @Override
    public void onResponse(LiveRequest response) {
        boolean follow = response.getRequestId() == 2018;
        followerCount += follow ? 1 : -1;
        showFocus(follow);
        view.getFollowCount().setText(activity.getString(R.string.follow_count, followerCount));
        ToastUtils.show(activity, activity.getString(follow ? R.string.live_follow_success : R.string.live_cancel_follow_success));
    }

    @Override
    public void onError(LiveRequest error) {
        ToastUtils.show(activity, activity.getString(error.getRequestId() == 2018 ? R.string.live_follow_fail : R.string.live_cancel_follow_fail));
    }

    private void showFocus(boolean focus) {
        focused = focus;
        TextView focusView = view.getFocusView();
        focusView.setText(focus ? "已关注" : "关注");
        focusView.setTextColor(activity.getResources().getColor(focus ? R.color.gray_95 : R.color.rightletter_text_color));
    }
}
