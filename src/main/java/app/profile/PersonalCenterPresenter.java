/*
 * Fetches a user's profile data, fills the profile screen with it, and sends follow or unfollow
 * requests for the viewed user. loadPersonInfo queues request 120001. Its outcome reaches
 * onSuccess or onFailure. A non-null result fills the view and keeps references to the follow
 * button and both counters. toggleFollow sends request 2018 or 2019. Their outcomes reach
 * onResponse or onError, which update isFollowed, followerCount and the stored views. The context
 * given to the constructor must be both the PersonalCenterView and the PersonalCenterActivity,
 * because it is cast to each.
 */
package app.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.PersonalCenterActivity;
import com.veldania.priritor.circle.model.NewPersonalCenterInfo;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.im.util.ImUidConverter;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.LiveFollowRequest;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.service.ZSAsyncTask;
import com.veldania.priritor.utils.BitmapUtils;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.view.percenter.PersonalCenterView;

import imageloader.DisplayOptions;
import imageloader.ImageFetcher;

import live.engine.RequestSender;

import requests.PersonalCenterRequest;

import http.Request;
import http.RequestListener;
import http.RequestManager;

import java.io.File;

/**
 * presenter for view
 */

public final class PersonalCenterPresenter  implements ResponseListener, RequestListener {
    PersonalCenterView view;
    Context            context;
    private PersonPageParam param;
    /**
     * Sent with the profile request and compared with 2 in onSuccess to choose where the displayed
     * nickname comes from.
     */
    private int       imStatus;
    private int from;
    /**
     * Set from the profile response, then read by the background bitmap loader and by
     * getHeadImageUrl.
     */
    String            headImageUrl;
    /**
     * Follower count from the last profile response, adjusted by one after each successful follow
     * or unfollow so the counter can be redrawn without reloading.
     */
    private int              followerCount;
    /**
     * The response values 0, 1 or -1 pick the gender icon; the field stays 0 until the first
     * successful load.
     */
    private int               sex;
    /**
     * These three views are taken from the view only on a non-null profile response, so until then
     * they are null and follow results skip the UI update.
     */
    private TextView followButton;
    private TextView followersView;
    private TextView followingView;

    private boolean isFollowed;
    /**
     * Width-to-height ratio of the header image: a 1080 px wide screen gives a height of
     * (int)(1080 / 1.15) = 939 px.
     */
    private double  aspectRatio = 1.15;
    private PersonalCenterActivity activity;
    /**
     * Stays empty until a non-null profile response replaces it.
     */
    private String nickname = "";
    /**
     * Stored by loadPersonInfo and checked in onSuccess, where 1001 means the tabs must be built.
     */
    private int pullType;
    /**
     * Set to true after any 120001 success, even one with a null body, and to false on failure.
     */
    private boolean loaded;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the delayed hide
     * task runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Both casts throw ClassCastException unless context is a PersonalCenterActivity that also
     * implements PersonalCenterView.
     */
    public PersonalCenterPresenter(Context context, PersonPageParam param, int imStatus, int from){
        this.context  = context;
        this.param    = param;
        this.imStatus = imStatus;
        this.from     = from;
        view          = (PersonalCenterView)context;
        activity      = (PersonalCenterActivity)context;
    }

    /**
     * The reply arrives asynchronously under id 120001; pull is kept so that onSuccess knows
     * whether to build the tabs.
     */
    public final void loadPersonInfo(int pull){
        pullType = pull;
        PersonalCenterRequest request = new PersonalCenterRequest(120001, this);
        request.setParams(param.getSrp_id(), imStatus, param.getViewerUid(), from,param.getComment_id());
        RequestManager.getInstance().addRequest(request);
    }

    /**
     * isFocus is the current follow state: true sends "del" and false sends "add" for the viewed
     * uid with the user's token. Nothing on screen changes here; the button and counter change
     * only when onResponse receives the matching id.
     */
    public final void toggleFollow(boolean isFocus){
        if(isFocus){
            String memberId = ""+param.getViewerUid();
            // 2019: unfollow
            LiveFollowRequest cancelRequest = new LiveFollowRequest(2019, this);
            cancelRequest.setParams(UserManager.getInstance().getToken(), memberId, "del");
            RequestSender.getInstance().sendRequest(context, cancelRequest);
        }else{
            String memberId = ""+param.getViewerUid();
            // 2018: follow
            LiveFollowRequest requestFollow = new LiveFollowRequest(2018, this);
            requestFollow.setParams(UserManager.getInstance().getToken(),memberId, "add");
            RequestSender.getInstance().sendRequest(context,requestFollow);
        }
    }

    @Override
    public final void onSuccess(Request request) {
        // Only the profile request 120001 is handled; any other id is ignored.
        switch (request.getRequestId())  {
            case 120001: {
                NewPersonalCenterInfo center = (NewPersonalCenterInfo) request.getResult();
                // A null result asks the view to load again instead of filling fields, but the tab
                // setup, the loaded flag and the delayed hide below still run.
                if(center == null){
                    view.loadData();
                }else{
                    nickname = center.getNickname();
                    final ImageView headView     = view.getBackgroundImage();
                    final ZSImageView maskView     = view.getMaskImage();
                    ImageView genderView = view.getGenderImage();
                    followingView  = view.getFocusCountText();
                    followersView  = view.getFollowCountText();
                    followButton = view.getAttentionButton();

                    // 2: opened from IM, prefer the locally stored name
                    if (imStatus == 2) {
                        // This local variable shadows the nickname field, so the field keeps the
                        // server nickname even when the locally stored name is shown.
                        String nickname = ImUidConverter.getDisplayName(param.getViewerUid());
                        if (StringUtils.isNotEmpty((Object) nickname)) {
                            view.getNicknameText().setText(nickname);
                            view.getTitleText().setText(String.format(context.getResources().getString(R.string.others_info_home), nickname));
                        } else {
                            view.getNicknameText().setText(center.getNickname());
                            view.getTitleText().setText(String.format(context.getResources().getString(R.string.others_info_home), center.getNickname()));
                        }
                    }else{
                        // Outside the IM case only the nickname text is set; the title is left as
                        // the view already has it.
                        view.getNicknameText().setText(center.getNickname());
                    }

                    if(!TextUtils.isEmpty(center.getSignature())){
                        view.getSignatureText().setText(center.getSignature());
                    }else{
                        view.getSignatureText().setText(context.getResources().getString(R.string.no_signature));
                    }

                    int width = DensityUtils.getScreenWidth(context);
                    int height = (int) (width /aspectRatio);
                    headView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                    maskView.setAspectRatio((float) aspectRatio);
                    maskView.setImageURI("", ZSImageOptions.create(context, R.drawable.default_live_mask));

                    headImageUrl = center.getHead_img();
                    // Starts a disk-only cached fetch of the head image using imageOptions. The
                    // lookup below checks the PhotoUtils disk cache for a file under the same URL.
                    ImageFetcher.getInstance().loadImage(headImageUrl, imageOptions, null);
                    File file = PhotoUtils.getInstance().getDiskCache().get(headImageUrl);
                    // A cached file is decoded and transformed right here. Otherwise the download
                    // runs in doInBackground and onPostExecute applies the result, falling back to
                    // the default header background when the bitmap is null.
                    if (file != null) {
                        Bitmap bitmap1 = android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath());
                        headView.setImageBitmap(BitmapUtils.transform(bitmap1, context));
                    } else {
                        new ZSAsyncTask() {
                            @Override
                            protected Object doInBackground(Object[] params) {
                                // Reads the headImageUrl field when the task runs, so a later load
                                // that changes the field first makes this task use the newer URL.
                                Bitmap bitmap = BitmapUtils.loadBitmap(headImageUrl);
                                return bitmap;
                            }

                            @Override
                            protected void onPostExecute(Object result) {
                                Bitmap bitmap = (Bitmap) result;
                                if (bitmap == null) {
                                    headView.setImageResource(R.drawable.circle_vcard_default_top_bg);// 背景默认图片
                                } else {
                                    Bitmap bitmap1 = BitmapUtils.transform(bitmap, context);
                                    headView.setImageBitmap(bitmap1);
                                }
                            }
                        }.execute(new Void[0]);
                    }

                    view.getHeadImage().setImageURI(center.getHead_img());
                    sex = center.getSex();
                    // An isFans value of 0 means not followed; any other value counts as followed.
                    int isFans = center.getIsFans();

                    if (sex == 0) { // 0:男
                        genderView.setImageResource(R.drawable.percenter_boy);
                    } else if (1 == sex) { // 1:女
                        genderView.setImageResource(R.drawable.percenter_girl);
                    } else if (-1 == sex) {
                        genderView.setVisibility(View.GONE);
                    }

                    followerCount = center.getFollowers();
                    followingView.setText(context.getString(R.string.foucs_count, center.getFollowing()));
                    followersView.setText(context.getString(R.string.follow_count, followerCount));
                    view.getGradeText().setText(context.getString(R.string.user_level, center.getUserlevel()));


                    // Besides the label and color, this sets isFollowed, which callers read
                    // through isFollowed().
                    if (isFans == 0) {
                        followButton.setText("关注");
                        followButton.setTextColor(context.getResources().getColor(R.color.rightletter_text_color));
                        isFollowed = false;
                    } else {
                        followButton.setText("已关注");
                        followButton.setTextColor(context.getResources().getColor(R.color.gray_95));
                        isFollowed = true;
                    }
                }

                // 1001: first load
                if(activity != null && pullType == 1001){
                    // Tabs are built only when pullType is 1001, even when the response body was
                    // null.
                    activity.setupTabs();
                }

                loaded = true;

                // Loading is hidden 300 ms later; after that the drag-top view is shown if the
                // view provides one.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();;
                        if(view != null && view.getDragTopView() != null) {
                            view.getDragTopView().setVisibility(View.VISIBLE);
                        }
                    }
                }, 300);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onFailure(Request request) {
        // On profile failure the spinner is hidden, the error state is shown and loaded is
        // cleared; other ids are ignored.
        switch (request.getRequestId()) {
            case 120001: {
                view.hideLoading();
                view.showErrorState();
                loaded = false;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onCancel(Request request) {

    }

    @Override
    public final void onResponse(LiveRequest response) {
        switch (response.getRequestId())  {
            case 2018: {
                if (followButton != null) {
                    followButton.setText("已关注");
                    followButton.setTextColor(context.getResources().getColor(R.color.gray_95));
                }
                ToastUtils.show(context, context.getString(R.string.live_follow_success));
                isFollowed = true;

                // For example, 12 followers become 13, and the counter text is rebuilt from
                // follow_count.
                followerCount++;
                if (followersView != null) {
                    followersView.setText(context.getString(R.string.follow_count, followerCount));
                }
                break;
            }
            case 2019: {
                if (followButton != null) {
                    followButton.setText("关注");
                    followButton.setTextColor(context.getResources().getColor(R.color.rightletter_text_color));
                }
                ToastUtils.show(context, context.getString(R.string.live_cancel_follow_success));
                isFollowed = false;
                // Mirrors the follow case, subtracting one before redrawing the counter.
                followerCount--;
                if (followersView != null) {
                    followersView.setText(context.getString(R.string.follow_count, followerCount));
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    public final void onError(LiveRequest error) {
        switch (error.getRequestId())  {
            case 2018:
                ToastUtils.show(context, context.getString(R.string.live_follow_fail));
                break;
            case 2019:
                ToastUtils.show(context, context.getString(R.string.live_cancel_follow_fail));
                break;
            default:
                break;
        }
    }

    /**
     * Static, so it is shared by every presenter: head images are cached on disk but not in
     * memory.
     */
    public static DisplayOptions imageOptions = new DisplayOptions.DisplayOptionsBuilder()
            .cacheOnDisk(true)
            .cacheInMemory(false)
            .build();

    /**
     * Reflects the last profile response or follow result, and is false before any load.
     */
    public boolean isFollowed() {
        return isFollowed;
    }


    public String getHeadImageUrl() {
        return headImageUrl;
    }

    /**
     * Returns 0 before the first load, which is also the response value for the first gender.
     */
    public int getSex() {
        return sex;
    }

    public String getNickname() {
        return nickname;
    }
}
