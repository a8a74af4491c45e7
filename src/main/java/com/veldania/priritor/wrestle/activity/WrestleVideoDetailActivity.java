/*
 * Shows one wrestling video: it plays the clip, shows the author, the upvote avatars and a paged
 * comment list, and handles upvoting, following, commenting with images and sharing. invoke passes
 * a videoId, and onCreate builds the views and starts the detail load. The reply with request id
 * 16014 reaches bindVideoInfo, which fills videoInfo and the URL fields and then starts playback,
 * comments, listeners and receivers. Every request reports back to this activity, and
 * onHttpResponse and onHttpError route each one by its request id. Most click handlers read
 * videoInfo, shareUrl or zanAdapter, so they depend on bindVideoInfo having run.
 */
package com.veldania.priritor.wrestle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c.c.Md5Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.CommentRender;
import com.veldania.priritor.activity.LoginActivity;
import com.veldania.priritor.adapter.baselistadapter.ItemRender;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.model.Reply;
import com.veldania.priritor.circle.ui.CPairSecondListView;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.circle.view.CommentDialog;
import com.veldania.priritor.im.ac.IMShareActivity;
import com.veldania.priritor.im.module.ImShareWrestleVideoDetail;
import com.veldania.priritor.im.util.DefaultImageConfig;
import com.veldania.priritor.im.util.ImUidConverter;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.media.ijk.ZSVideoPlayer;
import com.veldania.priritor.media.utils.NetworkAlertDialog;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.share.QQShare;
import com.veldania.priritor.share.QZoneShare;
import com.veldania.priritor.share.WeiboShare;
import com.veldania.priritor.share.WeChatShare;
import com.veldania.priritor.share.ShareDialog;
import com.veldania.priritor.ui.PairScrollView;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.AnonymityUtils;
import com.veldania.priritor.utils.DialogUtils;
import com.veldania.priritor.utils.ImageHelper;
import com.veldania.priritor.utils.ImageUtils;
import com.veldania.priritor.utils.ListUtils;
import com.veldania.priritor.utils.PreferenceHelper;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.DeviceUtils;
import com.veldania.priritor.video.FootItemBeanSer;
import com.veldania.priritor.video.HomeKeyListener;
import com.veldania.priritor.video.PlayerHelper;
import com.veldania.priritor.video.VideoDetailItem;
import com.veldania.priritor.video.VideoDetailRequest;
import com.veldania.priritor.video.VideoPlayerController;
import com.veldania.priritor.wrestle.bean.WrestleUpVoteInfoBean;
import com.veldania.priritor.wrestle.bean.WrestleVideoInfoBean;

import com.tuita.sdk.PlatformSdk;

import callback.ActionCallback;
import adapter.CommentListAdapter;
import config.AppInfo;
import stats.CircleEventTracker;
import follow.FollowManager;
import follow.VideoMoreMenu;
import http.HttpError;
import http.HttpRequest;
import http.HttpRequestManager;
import imagedisplay.RoundedDisplayer;
import imageloader.DisplayOptions;
import imageloader.ImageLoader;
import login.LoginChecker;
import request.CommentCountRequest;
import interaction.CommentUpRequest;
import sharecontent.ChannelShareContent;
import upvote.ZanAdapter;
import videoapi.DetailLoader;
import videoapi.PlayRecorder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 格斗视频详情页面：播放视频，展示点赞与评论
 */

public class WrestleVideoDetailActivity extends BaseActivity implements
        View.OnClickListener, CommentRender, FollowManager.FollowCallback {

    /**
     * Prefix that videoId is appended to. It forms the per-video draft key in initFromIntent and
     * the base of the share link in getNewsShareContent.
     */
    private static final String VIDEO_API_URL = UrlConfig.HOST_WRESTLE + "WebApi/dynamicvideo?videoId=";

    /**
     * Threshold for the last comment page: a reply with fewer latest comments than this ends
     * paging in getCommentListSuccess. For example, 3 latest comments set lastPage and remove the
     * footer.
     */
    public static final long PAGE_SIZE_5 = 5L;
    private RelativeLayout bottomBar;

    private TextView dingCount;

    private VideoMoreMenu moreMenu;

    /**
     * Filled by the comment-count reply and set by onDingSuccess. While isUp is true, tapping the
     * upvote area only shows the already-upvoted toast and sends nothing.
     */
    private boolean isUp;
    private boolean isDown;

    private boolean isFavorited;

    /**
     * Counts for the bottom bar. getCommentCountSuccess sets them from the server, and the upvote
     * and down-vote success handlers increment them locally.
     */
    private int upCount;

    private int downCount;

    private int commentCount;

    /**
     * Set on every onScroll to firstVisibleItem + visibleItemCount - 1. The scroll-idle check
     * compares it with the adapter count to decide when to fetch the next page.
     */
    private int lastVisiblePosition;

    /**
     * False while the comment dialog is open and restored 500 ms after it closes. It gates clicks
     * on the empty-comments placeholder so a second dialog is not stacked.
     */
    private boolean canComment;

    /**
     * When it equals 1, the load-more finish callback resets it to 0 and scrolls the paired scroll
     * view to its second pane.
     */
    private int pendingScroll = 0;

    private LoadingView loadingView;

    private LoadingView listLoading;

    private View listLoadingView;

    private CommentDialog commentDialog;

    private ZSVideoPlayer videoPlayer;

    /**
     * Cleared by both reset paths. onResume and onPause read it to decide whether to act on the
     * player.
     */
    private boolean isResumable = false;

    /**
     * Holds VIDEO_API_URL + videoId. Drafts are stored under this key plus "_text" and "_img", so
     * each video keeps its own draft.
     */
    private StringBuilder draftKey = new StringBuilder();

    /**
     * Passed as the source argument when a successful comment is tracked.
     */
    private String trackingSource = "";

    private RelativeLayout videoLayout;
    private ListView listView;
    private CPairSecondListView pairSecondList;
    private PairScrollView pairScroll;
    private CommentListAdapter commentAdapter;
    private DialogUtils loadMore;

    private ImageButton dingButton;
    private ImageButton shareButton;

    private LinearLayout noCommentLayout;

    /**
     * Non-null exactly while the receiver is registered. Register and unregister use the null
     * check as their flag, so repeated calls are harmless.
     */
    VideoUpdateBroadCastRecever videoReceiver;

    private ShareDialog shareDialog;

    /**
     * Set when an upvote request is sent and cleared on its success or error. Taps while a request
     * is in flight send nothing.
     */
    private boolean dingPending;

    /**
     * Created once in initViews. footerAdded records whether it is currently attached to listView,
     * so it is never added or removed twice.
     */
    private View footerView;

    private Dialog menuDialog;

    private HomeKeyListener homeKeyListener;

    private PlayerHelper playerHelper;

    private String videoId;
    /**
     * Null until bindVideoInfo parses the 16014 reply. The header, follow, upvote and more-menu
     * clicks all read it without a null check.
     */
    private WrestleVideoInfoBean videoInfo;

    private ImageView headerImage;// 用户头像
    private TextView titleView;// 用户名
    private ImageButton followButton;// 关注按钮
    private TextView timeView;// 发布时间
    private TextView descView;// 视频描述

    /**
     * 点赞信息
     */
    private LinearLayout zanLayout;
    /**
     * Upvote count label and horizontal avatar strip. zanAdapter is created only in bindUpvotes,
     * once video info has arrived.
     */
    private TextView upvoteCountView;
    private RecyclerView zanRecycler;
    private LinearLayoutManager zanLayoutManager;
    private ZanAdapter zanAdapter;

    /**
     * 赞爱心动画
     */
    private ImageView upvoteAnimView;
    /**
     * Reloaded on every upvote tap. Its listener shows the heart image at the start of the
     * animation and hides it at the end.
     */
    private Animation upvoteAnim;
    private FollowManager followManager;
    private ImageView zanMoreView;

    /**
     * When the context is not an Activity, FLAG_ACTIVITY_NEW_TASK is required to start an
     * activity. The slide-in transition can only be overridden on an Activity, so the second check
     * applies it only there.
     */
    public static void invoke(Context context, String videoId) {
        Intent i = new Intent(context, WrestleVideoDetailActivity.class);
        i.putExtra("videoId", videoId);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
        if (context instanceof Activity) {
            ((Activity) (context)).overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // initViews must run before initFromIntent, because the detail reply binds into the views
        // it finds and the player it looks up.
        super.onCreate(arg0);

        // 添加此代码，可使锁屏状态下不锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ydy_wrestle_videodetail_activity);
        initViews();
        initFromIntent();
    }

    /**
     * Source value 3 passed to the comment adapter and the comment dialog to mark where comments
     * come from.
     */
    public static final int DEVICE_COME_FROM = 3;

    private void setPlaying(boolean isPlay) {
    }

    private String videoUrl;
    private String coverUrl;
    private String duration;
    private String title;


    /**
     * releaseAll stops any player the shared controller manages before this one is set up with the
     * bound URL, cover and duration. The network decides what happens next: with no network only a
     * toast is shown, on a non-wifi connection a confirm dialog starts or resets playback, and on
     * wifi playback starts at once.
     */
    private void playVideo() {
        VideoPlayerController.getInstance(this).releaseAll();
        videoPlayer.setVisibility(View.VISIBLE);

        videoPlayer.setUp(videoUrl, "",
                coverUrl, duration);
        // The callback allows playback unconditionally. On completion it clears isResumable and
        // stops the player, so the view returns to its stopped state.
        videoPlayer.setCallBack(new ZSVideoPlayer.PlayerCallback() {

            @Override
            public void onPlayStart() {
            }

            @Override
            public boolean isPlayAllowed() {
                return true;
            }

            @Override
            public void onCompletion() {
                resetPlayer();
                stopPlayerOnComplete();
            }

            @Override
            public void onPrepared() {
            }
        });

        // isNetworkAvailable and isWifi come from the shared request manager. The dialog branch is
        // therefore reached only when a network exists but is not wifi.
        if (!HttpRequestManager.getInstance().isNetworkAvailable(context)) {
            ToastHelper
                    .makeText(context, R.string.nonetworkerror,
                            0).show();
        } else if (!HttpRequestManager.getInstance().isWifi(MainApplication.getInstance())
                && HttpRequestManager.getInstance().isNetworkAvailable(context)) {
            NetworkAlertDialog dialog = NetworkAlertDialog
                    .create(context, new NetworkAlertDialog.NetworkAlertCallback() {
                        @Override
                        public void onConfirm() {
                            startPlayer();
                        }

                        @Override
                        public void onCancel() {
                            resetPlayer();
                        }
                    });
            dialog.show();
        } else {
            startPlayer();
        }
    }

    /**
     * Content URI of the empty MediaStore row that openCamera creates. The camera writes the photo
     * there and onActivityResult reads it back for request 2.
     */
    private Uri imageUri;

    /**
     * Request 2 is the camera capture and request 10001 is the login screen. Result codes 400 and
     * 512 are checked whatever the request code was, so any screen returning them with the
     * expected extras updates replies or dialog images.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode != RESULT_CANCELED) {
                if (imageUri != null) {
                    // The photo's file path is resolved from imageUri. The orientation is read
                    // only when a path exists, and the path is then added to the comment dialog as
                    // a single image.
                    String picPath = DeviceUtils.getPath(imageUri, this);
                    int degree = 0;
                    if (!StringUtils.isEmpty((Object) picPath)) {
                        degree = ImageUtils.readPictureDegree(picPath);
                    }
                    android.graphics.Matrix m2 = new android.graphics.Matrix();
                    if (degree != 0) {
                        m2.preRotate((float) degree);
                    }
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(picPath);
                    commentDialog.addImages(list);
                } else {
                    Toast.makeText(this, R.string.self_get_image_error, Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
        // Returned replies are matched by comment_id against every loaded comment, and each match
        // gets the new reply list before the adapter redraws.
        if (resultCode == 400) {
            // 评论Id
            long mBlogId = data.getLongExtra("comment_id", 0);
            // 返回Reply列表
            ArrayList<Reply> newReplyList = (ArrayList<Reply>) data
                    .getSerializableExtra("newReplyList");
            for (CommentsForCircleAndNews p : comments) {
                if (p.getComment_id() == mBlogId) {
                    p.setReplyList(newReplyList);
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }
        // The image selector returns the chosen paths under "imgseldata", and they are appended to
        // the open comment dialog.
        if (resultCode == 512) {
            // 获取图片
            List<String> list = data.getStringArrayListExtra("imgseldata");
            commentDialog.addImages(list);
        }

        // After a successful login the whole detail is reloaded. bindVideoInfo then rebuilds
        // follow state, lists and requests for the now logged-in user.
        if (requestCode == 10001 && LoginChecker.isLoggedIn()) {
            loadVideoDetail();
        }

    }

    /**
     * Cover bitmap for share cards. prepareShareContent fills it lazily and reuses it on later
     * shares.
     */
    private Bitmap shareBitmap;

    /**
     * The menu view is built once and reused. showAlert detaches it from any earlier dialog before
     * placing it in a new bottom-aligned one.
     */
    private void showPhotoMenu() {
        createPhotoMenu();
        menuDialog = showAlert(this, menuContainer, Gravity.BOTTOM);
    }

    private ViewGroup menuContainer;

    /**
     * The listeners dismiss whatever menuDialog refers to when they fire. showPhotoMenu assigns it
     * right after this returns, so they always close the latest dialog.
     */
    private void createPhotoMenu() {
        if (menuContainer == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            menuContainer = (ViewGroup) inflater.inflate(
                    R.layout.circle_follow_add_img_menu, null, false);
            TextView textView_xiangce = (TextView) menuContainer.findViewById(R.id.textView_xiangce);
            TextView textView_photo = (TextView) menuContainer.findViewById(R.id.textView_photo);
            TextView textView_cancel = (TextView) menuContainer.findViewById(R.id.textView_cancel);

            textView_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    menuDialog.dismiss();
                }
            });

            textView_xiangce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuDialog.dismiss();
                    // Playback is stopped before leaving for the album picker. The dialog's
                    // current image count is passed so the picker can limit how many more can be
                    // picked.
                    resetPlaybackState();
                    IntentUtils.openImageSelector(WrestleVideoDetailActivity.this,
                            commentDialog.getImageCount());
                }
            });

            textView_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuDialog.dismiss();
                    openCamera();
                }
            });
        }
    }

    /**
     * Owner id passed to the comment adapter and to the anonymity check in onCommentSuccess.
     */
    private long ownerId = 0;
    /**
     * Holds hot comments first and then the latest comments in page order. hotComments mirrors
     * that prefix, so a new comment is inserted at index hotComments.size(); with 2 hot comments
     * it goes to index 2.
     */
    private List<CommentsForCircleAndNews> comments;
    private List<CommentsForCircleAndNews> hotComments;

    /**
     * Recreates both lists and the adapter each time video info is bound, so a reload after login
     * starts from empty lists. Guest users, whose user type is "0", get an empty user name in the
     * adapter.
     */
    private void setupCommentList() {
        comments = new ArrayList<CommentsForCircleAndNews>();
        hotComments = new ArrayList<CommentsForCircleAndNews>();
        commentAdapter = new CommentListAdapter(this, comments, hotComments, 0,
                ownerId, DEVICE_COME_FROM);
        listView.setAdapter(commentAdapter);
        commentAdapter.setTitle(title);
        commentAdapter.setShareUrl(shareUrl);
        if (UserManager.getInstance().getUserType().equals("0")) {
            commentAdapter.setUserName("");
        } else {
            commentAdapter.setUserName(UserManager.getInstance().getName());
        }
    }

    private void initFromIntent() {
        videoId = getIntent().getStringExtra("videoId");
        draftKey.append(VIDEO_API_URL).append(videoId); // 评论草稿按视频存
        loadVideoDetail();
    }


    /**
     * Starts loading the video info; it is also called again after login. Loaded info is bound by
     * bindVideoInfo when the 16014 reply arrives.
     */
    private void loadVideoDetail() {
        DetailLoader.load(this, videoId);
    }


    /**
     * getCommentListSuccess calls loadMore.countDown() after each page. The finish callback
     * enables the empty-comments placeholder, so it only becomes clickable once comments have
     * loaded.
     */
    private void initLoadMoreHelper() {

        canComment = true;
        // 评论列表加载完成一次后回调
        loadMore = new DialogUtils(1,
                new DialogUtils.LoadMoreListener() {
                    @Override
                    public void onFinish() {
                        if (pendingScroll == 1) {
                            pendingScroll = 0;
                            // The scroll to the comment pane is posted with a 300 ms delay on the
                            // list's message queue rather than run immediately.
                            listView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pairScroll.scrollToSecond();
                                }
                            }, 300);
                        }
                        noCommentLayout.setEnabled(true);
                    }
                });
    }

    // ============== ui ===============

    private void initViews() {
        // The full-page loading view spins until bindVideoInfo's reply hides it. The footer is
        // created here so footerView is never null when pages are added later.
        loadingView = new LoadingView(this, findViewById(R.id.all_loading));
        loadingView.startLoading();

        createFooterView();

        videoLayout = (RelativeLayout) findView(R.id.videolayout);
        ViewGroup.LayoutParams layoutParams = videoLayout
                .getLayoutParams();
        // The video area is made square at screen width; on a 1080-pixel-wide screen it becomes
        // 1080 by 1080.
        layoutParams.height = DeviceUtils.getScreenWidth();
        layoutParams.width = DeviceUtils.getScreenWidth();
        videoLayout.setLayoutParams(layoutParams);
        videoLayout.requestLayout();

        videoPlayer = (ZSVideoPlayer) findView(R.id.videoView);

        listView = (ListView) findView(R.id.listView);
        pairSecondList = (CPairSecondListView) findView(R.id.pair_second);
        pairSecondList.bindActivity(this);
        listLoadingView = findView(R.id.list_loading);
        listLoadingView.setBackgroundColor(0);
        listLoading = new LoadingView(this, listLoadingView);
        // A tap on the list's retry view restarts its spinner and requests the comment page again
        // from the current cursor.
        listLoading.setLoadingListener(new LoadingView.LoadingStateListener() {

            @Override
            public void clickRefresh() {
                listLoading.startLoading();
                loadComments(false);
            }
        });
        listLoading.goneLoading();

        noCommentLayout = (LinearLayout) findView(R.id.detail_have_no_comment);
        noCommentLayout.setOnClickListener(this);
        // The placeholder stays invisible and unclickable until the first comment page finishes
        // loading.
        noCommentLayout.setVisibility(View.INVISIBLE);
        noCommentLayout.setEnabled(false);

        pairScroll = (PairScrollView) findViewById(R.id.pair_scroll);
        pairScroll.setmTouchEnable(true);
        pairScroll.setVisibility(View.VISIBLE);

        // footer bar
        bottomBar = (RelativeLayout) findViewById(R.id.ll_circle_post_bottom_bar);
        dingButton = (ImageButton) findViewById(R.id.ding_imagebutton);
        shareButton = (ImageButton) findViewById(R.id.share_imagebutton);
        dingCount = (TextView) findViewById(R.id.ding_count);
        upvoteAnimView = (ImageView) findView(R.id.iv_anim_upvote);
        initZanViews();
    }

    /**
     * 初始化用户、点赞信息视图
     */
    private void initZanViews() {
        // Only looks views up and sets click listeners. Their content is filled by bindVideoInfo,
        // and the avatar strip gets a horizontal layout manager now while its adapter comes later.
        headerImage = (ImageView) findView(R.id.iv_header_image);
        titleView = (TextView) findView(R.id.tv_title);
        timeView = (TextView) findView(R.id.tv_time);
        followButton = (ImageButton) findView(R.id.ib_header_guanzhu);
        descView = (TextView) findView(R.id.tv_detail);
        zanLayout = (LinearLayout) findView(R.id.wrestle_zan_layout);
        upvoteCountView = (TextView) findView(R.id.tv_count_zan);
        zanRecycler = (RecyclerView) findView(R.id.rv_zan_list);
        zanLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        zanRecycler.setLayoutManager(zanLayoutManager);
        zanMoreView = (ImageView) findView(R.id.iv_zan_hasmore);
        zanMoreView.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        followButton.setOnClickListener(this);
    }


    private void pausePlayer() {
        videoPlayer.pause();
    }

    private void startPlayer() {
        videoPlayer.startPlay();
    }

    private void resumePlayer() {
        videoPlayer.stop();
    }

    private void stopPlayer() {
        videoPlayer.stop();
    }

    /**
     * Reads the state of the shared player controller rather than of videoPlayer itself.
     */
    private boolean isPlaying() {
        return VideoPlayerController.getInstance(this).isPlaying();
    }

    private void seekTo(int seek) {
        VideoPlayerController.getInstance(this).seekTo(seek);
    }

    /**
     * Position from the shared controller. finish returns it to the caller, and dealWithNoNet uses
     * it to tell whether playback has progressed.
     */
    private long getPlayPosition() {
        return VideoPlayerController.getInstance(this).getPosition();
    }

    private void stopPlayerOnComplete() {
        stopPlayer();
    }


    /**
     * Clears isResumable, so onResume and onPause no longer treat the video as resumable, then
     * stops the player.
     */
    private void resetPlayer() {
        isResumable = false;
        stopPlayer();
        setPlaying(false);
    }

    /**
     * Same steps as resetPlayer. Used before leaving for the picker and by the home, recent-apps
     * and lock callbacks.
     */
    private void resetPlaybackState() {
        isResumable = false;
        stopPlayer();
        setPlaying(false);
    }

    /**
     * Comment id of the last item in the latest page received. It is passed as the paging cursor
     * in the next comment request.
     */
    private long lastCommentId;

    /**
     * Once lastPage is true, loadComments sends nothing more. canLoadMore gates the scroll trigger
     * and is cleared before each scroll-triggered request, so only one page is fetched at a time.
     */
    private boolean lastPage;
    private boolean canLoadMore;

    // ========================request=====================
    private int pageNo = 1;

    /**
     * On the last page this hides any list spinner, shows a toast and disables further loading.
     * Otherwise it sends request 40018 for shareUrl with lastCommentId as the cursor, and the
     * reply is handled in onHttpResponse or onHttpError.
     */
    private void loadComments(boolean isPullRefresh) {
        if (lastPage == true) {
            if (listLoading.isLoading) {
                listLoading.goneLoading();
            }
            CircleNavigator.showToast((Context) this, "");
            canLoadMore = false;
        } else {
            VideoDetailRequest request = new VideoDetailRequest(40018, this);
            request.setParams(shareUrl, 3, lastCommentId, "", "", 1, "");
            requestManager.doRequest(request);
        }
    }

    /**
     * While skipResult is false, finish returns the play position and onDestroy releases the
     * player, listeners and receiver. While networkHandled is false, network-change broadcasts
     * reload comments and counts.
     */
    boolean skipResult = false;
    boolean networkHandled = false;
    boolean footerAdded = false;

    /**
     * Returns the current play position under "position" with RESULT_OK, and sets the slide-out
     * transition before the activity closes.
     */
    @Override
    public void finish() {
        if (!skipResult) {
            Intent i = new Intent();
            i.putExtra("position", getPlayPosition());
            setResult(RESULT_OK, i);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When nothing is playing, refreshState updates the player view. The receiver removed in
        // onPause is registered again here; registerVideoReceiver does nothing if it is already
        // registered.
        if (isResumable) {
            resumePlayer();
        }

        if (!isPlaying()) {
            videoPlayer.refreshState();
        }
        registerVideoReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterVideoReceiver();
        // The player is suspended only if playback is marked resumable or the shared controller
        // reports playing.
        if (isResumable || isPlaying()) {
            videoPlayer.suspend();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup mirrors what bindVideoInfo set up. Each cancel method checks for null, so this
        // also works if video info never arrived.
        if (!skipResult) {
            stopPlayer();
            cancelHomeListener();
            unregisterVideoReceiver();
            cancelScreenListener();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Playback is stopped before the default back handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlayer();
        }
        return super.onKeyDown(keyCode, event);
    }

    // ==================== actions ==================

    @Override
    public void onClick(View v) {
        // Dispatches every clickable view in the page to this one handler. The backIv, moreIv,
        // posting, upvote and share views get this listener only in bindListeners, after video
        // info has arrived.
        switch (v.getId()) {
            case R.id.backIv:
                stopPlayer();
                finish();
                break;

            // The placeholder opens the dialog only while canComment is true. The
            // follow_post_layout case opens it unconditionally.
            case R.id.detail_have_no_comment:
                if (canComment) {
                    showCommentDialog();
                }
                break;

            case R.id.follow_post_layout:
                showCommentDialog();
                break;

            case R.id.ding_layout:
                if (isUp) {
                    Toast.makeText(this, R.string.detail_have_ding, Toast.LENGTH_SHORT).show();
                } else {
                    // The upvote is applied optimistically. The request is sent, and the upvote
                    // count, avatar strip and heart animation update at once, while the bottom-bar
                    // count changes only when onDingSuccess confirms.
                    if (!dingPending) {
                        dingPending = true;
                        CommentUpRequest req = new CommentUpRequest(
                                40009, this);
                        req.setParams("", "", shareUrl, UserManager.getInstance()
                                        .getToken(), 3, 1, 0L, title, "", "",
                                "", "", 0L, videoId);
                        HttpRequestManager.getInstance().doRequest(req);

                        if (zanLayout.getVisibility() != View.VISIBLE) {
                            zanLayout.setVisibility(View.VISIBLE);
                        }

                        videoInfo.setUpvoteNum(videoInfo.getUpvoteNum() + 1);
                        upvoteCountView.setText(videoInfo.getUpvoteNum() + "");
                        // Uses the same threshold as bindVideoInfo: going from 6 to 7 upvotes
                        // reveals the arrow that opens the full upvote list.
                        if (videoInfo.getUpvoteNum() > 6) {
                            zanMoreView.setVisibility(View.VISIBLE);
                        }

                        // The current user's avatar is appended to the strip. The user id string
                        // is parsed into a Long for the bean.
                        zanAdapter.addItem(new WrestleUpVoteInfoBean(Long.valueOf(UserManager.getInstance().getUserId()),
                                UserManager.getInstance().getUser().image()));

                        upvoteAnim = AnimationUtils.loadAnimation(this, R.anim.anim_wrestle_video_upvote);
                        upvoteAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                upvoteAnimView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                upvoteAnimView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        upvoteAnimView.startAnimation(upvoteAnim);
                    }
                }
                break;

            case R.id.share_imagebutton:
                openShareDialog();
                break;

            case R.id.controller:
                if (StringUtils.isNotEmpty((Object) videoUrl)) {
                    if (HttpRequestManager.getInstance().isNetworkAvailable(context)) {
                    }
                }
                break;

            case R.id.iv_header_image:
                openPersonPage(Long.valueOf(videoInfo.getUserId()));
                break;

            case R.id.ib_header_guanzhu:
                // Logged-out users are sent to login with request 10001, and the return skips the
                // follow call. followSuccess or unFollowSuccess swap the button icon when the
                // server answers.
                if (!LoginChecker.isLoggedIn()) {
                    goLogin(this, true);
                    return;
                }
                if (followManager.isFollowed()) {// 状态：已关注 --> 取消关注
                    followManager.unFollow(videoInfo.getUserId());
                } else {
                    followManager.follow(videoInfo.getUserId());
                }
                break;

            case R.id.iv_zan_hasmore:
                // The full upvote list is opened with videoUrl, not videoId.
                WrestleUpVoteListActivity.invoke(this, videoUrl);
                break;

            case R.id.moreIv:
                // The menu is built once with the author and video ids current at the first tap,
                // then reused.
                if (moreMenu == null) {
                    moreMenu = new VideoMoreMenu(videoInfo.getUserId(), videoId);
                }
                moreMenu.show(this);
                break;

            default:
                break;
        }
    }

    /**
     * FollowCallback result that shows the followed icon. bindVideoInfo also calls it directly to
     * set the starting icon.
     */
    @Override
    public void followSuccess() {
        followButton.setImageResource(R.drawable.wrestle_yiguanzhu_selector);
    }

    @Override
    public void unFollowSuccess() {
        followButton.setImageResource(R.drawable.wrestle_guanzhu_selector);
    }


    /**
     * A new share dialog is built on each tap with this activity and the value "41".
     */
    private void openShareDialog() {
        shareDialog = new ShareDialog(context, this, "41");
        shareDialog.showShareDialog();
    }

    /**
     * The bottom bar is hidden at once, while the dialog is built on a later pass of the list's
     * message queue and skipped if the activity is already finishing.
     */
    private void showCommentDialog() {
        bottomBar.setVisibility(View.INVISIBLE);

        listView.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    buildCommentDialog();
                }
            }
        });
    }


    /**
     * A fresh dialog is created on each open. Cancelling saves the typed draft under draftKey.
     * Dismissing restores the bottom bar, canComment and the placeholder after 500 ms. After
     * showing, the saved text and image drafts are loaded back in.
     */
    private void buildCommentDialog() {

        commentDialog = new CommentDialog(context, this, shareUrl, DEVICE_COME_FROM, "", "",
                null);
        commentDialog.setShareTitle(title);
        commentDialog.setImageUrl(coverUrl);
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 保存草稿
                if (commentDialog != null) {
                    commentDialog.saveDraft(draftKey.toString());
                }
            }
        });
        commentDialog.setOnAlbumClick(new ActionCallback() {
            @Override
            public void onCallback(Object data) {

                // The album picker opens only when the dialog has no images yet, so the count
                // passed is always 0 here.
                if (commentDialog.getImageCount() == 0) {
                    resetPlaybackState();
                    IntentUtils.openImageSelector(WrestleVideoDetailActivity.this, commentDialog.getImageCount());
                }
            }
        });
        commentDialog.setOnCameraClick(new ActionCallback() {
            @Override
            public void onCallback(Object object) {
                openCamera();
            }
        });
        commentDialog.setOnPictureClick(new ActionCallback() {

            @Override
            public void onCallback(Object data) {
                showPhotoMenu();
            }
        });
        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                pairScroll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canComment = true;
                        bottomBar.setVisibility(View.VISIBLE);
                        pairScroll.setmInputOut(false);
                        commentAdapter.notifyDataSetChanged();

                        if (commentAdapter.getCount() == 0) {
                            noCommentLayout.setVisibility(View.VISIBLE);
                        } else {
                            noCommentLayout.setVisibility(View.GONE);
                        }
                    }
                }, 500);
                // onDismissed runs on the dialog right away; the UI restore waits in the delayed
                // runnable.
                commentDialog.onDismissed();
            }
        });
        // Comments are blocked and the scroll view is told the input panel is out before the
        // dialog appears.
        canComment = false;
        pairScroll.setmInputOut(true);
        commentDialog.showDialog();

        String draftText = PreferenceHelper.getInstance().getString(draftKey + "_text", "");
        commentDialog.setDraftText(draftText);
        // 恢复图片草稿
        String strImg = PreferenceHelper.getInstance().getString(draftKey + "_img", "");
        // The image draft is a JSON array of file paths. Empty or null values and empty lists
        // leave the dialog's images untouched.
        if (strImg != null && !strImg.equals("")) {
            List<String> list = new Gson().fromJson(strImg,
                    new TypeToken<List<String>>() {
                    }.getType());
            if (list != null && list.size() != 0) {
                commentDialog.addImages(list);
            }
        }
    }


    private void openCamera() {
        // At most 9 images are allowed per comment. At 9 or more only a toast is shown.
        if (commentDialog.getImageCount() >= 9) {
            Toast.makeText(this, "最多选择9张图片", Toast.LENGTH_LONG).show();
        } else {
            try {
                // An empty MediaStore row provides the URI the camera writes to. A null row, no
                // camera app or any exception each end with a toast instead of starting the
                // capture.
                imageUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                if (imageUri != null) {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    if (DeviceUtils.isIntentAvailable(this, intent)) {
                        startActivityForResult(intent,
                                2);
                    } else {
                        ToastHelper.makeText(this,
                                getString(R.string.dont_have_camera_app),
                                0).show();
                    }
                } else {
                    ToastHelper.makeText(this,
                            getString(R.string.cant_insert_album),
                            0).show();
                }
            } catch (Exception e) {
                ToastHelper.makeText(this,
                        getString(R.string.cant_insert_album),
                        0).show();
            }
        }
    }

    /**
     * Receives a share channel number. It requires external storage and stops playback. Share
     * content is built only with a network, and the channel then goes to shareTo; without a
     * network a toast is shown.
     */
    @Override

    public void loadData(int position) {
        if (!DeviceUtils.hasSdcard()) {
            Toast.makeText(MainApplication.getInstance(),
                    getString(R.string.sdcard_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        resetPlayer();

        if (HttpRequestManager.getInstance().isNetworkAvailable(context)) {
            ChannelShareContent shareContent = getNewsShareContent();
            resetPlayer();
            shareTo(position, shareContent);
        } else {
            ToastHelper
                    .makeText(context, getString(R.string.nonetworkerror),
                            0).show();
        }
    }

    /**
     * Channel numbers: 1 Weibo, 2 and 3 WeChat with false and true as the share flag, 9 in-app
     * friend sharing with the video id, 11 QQ and 12 QZone. Any other number does nothing.
     */
    private void shareTo(int position, ChannelShareContent shareContent) {
        switch (position) {
            case 1:
                final WeiboShare manager = WeiboShare.getInstance();
                manager.share(this, shareContent);
                break;
            case 2:
                WeChatShare.getInstance().share(shareContent, false);
                break;
            case 3:
                WeChatShare.getInstance().share(shareContent, true);
                break;
            case 9:
                ImShareWrestleVideoDetail  imShareWrestleVideoDetail = new ImShareWrestleVideoDetail(AppInfo.getUserId(),
                        shareContent.getTitle(), shareContent.getContent(), shareContent.getPicUrl(),  videoId);

                IMShareActivity.startSYIMFriendActWithWrestleVideoDetail(this, imShareWrestleVideoDetail);
                break;
            case 11:
                QQShare.getInstance().share(this, shareContent);
                break;
            case 12:
                QZoneShare.getInstance().share(this, shareContent);
                break;
            default:
                break;
        }
    }

    /**
     * The link is VIDEO_API_URL + videoId + "&pfAppName=" + the platform app name. The local
     * variable context hides the context field here.
     */
    public ChannelShareContent getNewsShareContent() {
        prepareShareContent();
        String url = VIDEO_API_URL + "" + videoId
                + "&pfAppName=" + PlatformSdk.getAppName(MainApplication.getInstance());
        String context = videoInfo.getNickname() + "";
        String desc = "";
        try {
            desc = URLDecoder.decode(videoInfo.getDescription(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A non-empty decoded description becomes the title and the nickname becomes the text;
        // otherwise the nickname is the title and a fixed slogan is the text. For example,
        // description "Great+fight" decodes to "Great fight" as the title, with nickname "A" as
        // the text.
        if (!TextUtils.isEmpty(desc)) {
            String temp = context;
            context = desc;
            desc = temp;
        } else {
            desc = "格斗世界 格斗行业的福布斯";
        }

        ChannelShareContent s = new ChannelShareContent(context, url, shareBitmap,desc, coverUrl);
        s.setUrl(url);
        return s;
    }


    /**
     * Only runs when a cover URL exists. It first tries the in-memory cache. On a miss it starts a
     * load into a throwaway ImageView and then tries the disk cache file. Exceptions leave
     * shareBitmap null.
     */
    private void prepareShareContent() {
        if (!TextUtils.isEmpty(coverUrl)) {
            if (shareBitmap == null) {
                shareBitmap = com.facebook.drawee.view.ZSImageUtils.getCachedBitmap(coverUrl);
            }
            if (shareBitmap == null) {
                PhotoUtils.showImage(PhotoUtils.UriType.HTTP, coverUrl, new ImageView(this),
                        DefaultImageConfig.defaultOptions);
                try {
                    File file = ImageLoader.getInstance().getDiskCache().get(coverUrl);
                    String picPath = "";
                    if (file != null) {
                        picPath = file.getAbsolutePath();
                    }
                    shareBitmap = ImageUtils.decodeFile(picPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ========================listener=====================
    @Override
    public void onHttpError(HttpRequest httpRequest) {
        // Routes failures by request id. A failed video-info load closes the page. Failed upvotes
        // or down-votes clear dingPending so the user can retry. A failed comment send ends the
        // dialog's sending state. A failed comment page removes the footer.
        super.onHttpError(httpRequest);
        HttpError er = httpRequest.getError();
        int rid = httpRequest.getRequestId();
        switch (rid) {
            case 16014://视频信息
                ToastUtils.showToast(context, "");
                finish();
                break;
            case 40009:
            case 40010:
                dingPending = false;
                // Error code 700 shows the server's own message; any other code shows the generic
                // network error.
                if (er.getErrorCode() == 700) {
                    ToastHelper.makeText(this, er.getErrorMessage(), 1)
                            .show();
                } else {
                    ToastHelper.makeText(this, R.string.networkerror,
                            1).show();
                }
                break;

            case 40012:
                if (commentDialog != null) {
                    commentDialog.onSendFinished();
                }
                if (er.getErrorCode() < 700) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                }
                break;

            case 40018:
                if (footerAdded) {
                    footerAdded = false;
                    listView.removeFooterView(footerView);
                }

                // pageNo above 1 means an earlier page already loaded, so the list stays and
                // canLoadMore is set again, letting the next idle scroll retry. A failure of the
                // first page switches the list spinner to its retry state.
                if (pageNo > 1) {
                    ToastHelper.makeText(this, "", 0)
                            .show();
                    canLoadMore = true;
                } else {
                    listLoading.loadFail();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpResponse(HttpRequest httpRequest) {
        // Routes successes by request id: 16014 video info, 40009 upvote, 40010 down-vote, 40018
        // comment page, 40012 comment sent, 40002 counts.
        int rid = httpRequest.getRequestId();
        switch (rid) {
            case 16014:
                bindVideoInfo((HttpResponse) httpRequest.getResponse());
                loadingView.goneLoading();
                break;

            case 40009:
                onDingSuccess((ItemRender) httpRequest.getKeyValue("render"),
                        (BaseListData) httpRequest.getKeyValue("data"),
                        (HttpResponse) httpRequest.getResponse());
                break;

            case 40010:
                onDownVoteSuccess((HttpResponse) httpRequest.getResponse());
                break;

            case 40018:
                // The comment-page reply is a list whose element 0 holds the latest comments and
                // element 1 the hot comments.
                List<Object> comls = (List<Object>) httpRequest.getResponse();
                getCommentListSuccess((List<CommentsForCircleAndNews>) comls.get(0),
                        (List<CommentsForCircleAndNews>) comls.get(1));
                listView.postInvalidate();
                break;

            case 40012:
                onCommentSuccess((HttpResponse) httpRequest.getResponse());
                break;

            case 40002:
                getCommentCountSuccess((HttpResponse) httpRequest.getResponse());
                break;
            default:
                break;
        }
    }

    /**
     * Parses the reply body into videoInfo and copies the URL, title, cover and duration fields
     * first, because everything after reads them.
     */
    private void bindVideoInfo(HttpResponse response) {
        JsonObject json = response.getBody();
        videoInfo = new Gson().fromJson(json, new TypeToken<WrestleVideoInfoBean>() {
        }.getType());

        videoUrl = videoInfo.getVideoUrl();
        title = videoInfo.getTitle();
        coverUrl = videoInfo.getCoverUrl();
        duration = videoInfo.getDuration();

        // 关注管理
        followManager = new FollowManager(this, this, videoInfo.getIsfollow());
        // The follow state starts from the server's isfollow value, and the matching icon is
        // applied at once.
        if (followManager.isFollowed())
            followSuccess();
        else
            unFollowSuccess();

        initLoadMoreHelper();
        // shareUrl must equal videoUrl before setupCommentList, loadComments and
        // requestCommentCount run below, since all three send or store it.
        shareUrl = videoUrl;

        // 头像
        ImageHelper.imageLoader.displayImage(videoInfo.getUser_logo(), headerImage,
                new DisplayOptions.DisplayOptionsBuilder().setEmptyImage(R.drawable.news_default_img_c)
                        .setFailImage(R.drawable.news_default_img_c).setLoadingImage(R.drawable.news_default_img_c)
                        .setCacheInMemory(true).setBitmapConfig(Bitmap.Config.RGB_565).setCacheOnDisk(true)
                        .setDisplayer(new RoundedDisplayer(150)).build());
        // 名字
        String name = getRemarkName(videoInfo.getUserId());
        // A remark name from the chat contacts wins over the server nickname when one exists.
        titleView.setText(TextUtils.isEmpty(name) ? videoInfo.getNickname() : name);
        // 时间
        String timeStr;
        // createTime is parsed as a number and formatted. Any parse failure falls back to showing
        // the raw string.
        try {
            timeStr = StringUtils.formatTime(Long.valueOf(Long.valueOf(videoInfo.getCreateTime())));
        } catch (Exception e) {
            timeStr = videoInfo.getCreateTime();
        }
        timeView.setText(timeStr);

        // 描述
        try {
            // The description arrives URL-encoded, so "%20" and "+" become spaces. If decoding
            // throws, descView keeps its previous text.
            String description = URLDecoder.decode(videoInfo.getDescription(), "utf-8");
            descView.setText(description);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 自己不用关注
        if (TextUtils.equals(UserManager.getInstance().getUserId(), videoInfo.getUserId())) {
            // The follow button is hidden when the signed-in user is the author.
            followButton.setVisibility(View.INVISIBLE);
        }
        // 点赞数量
        int zanCount = videoInfo.getUpvoteNum();
        // The upvote row shows only for a non-zero count, and the more arrow only above 6. For
        // example, 7 upvotes show both, 3 upvotes show the row without the arrow.
        if (zanCount != 0) {
            zanLayout.setVisibility(View.VISIBLE);
        } else {
            zanLayout.setVisibility(View.GONE);
        }
        upvoteCountView.setText(zanCount + "");
        if (zanCount > 6) {// 大于6个，显示右侧箭头
            zanMoreView.setVisibility(View.VISIBLE);
        } else {
            zanMoreView.setVisibility(View.GONE);
        }

        // 点赞列表
        List<WrestleUpVoteInfoBean> upvotesList = videoInfo.getUpvoteList();
        // bindUpvotes creates zanAdapter. It must run before the notify here and before any upvote
        // tap, which adds to it.
        bindUpvotes(upvotesList);
        zanAdapter.notifyDataSetChanged();

        // Starts the rest of the page in order: playback, comment list, first comment page, click
        // and scroll listeners, bottom-bar counts, broadcast receiver, home-key and screen-off
        // listeners, and the play record.
        playVideo();// 播放视频
        setupCommentList();// 评论列表初始化
        loadComments(true);// 加载评论
        bindListeners();// 监听
        requestCommentCount();// 请求评论数
        registerVideoReceiver();// 网络改变
        setHomeListener();
        setScreenListener();
        recordPlay();
    }

    /**
     * 播放记录
     */
    private void recordPlay() {
        // Records a play of this video with the shared play recorder.
        PlayRecorder.record(this, videoId);
    }

    /**
     * 点赞绑定数据
     */
    private void bindUpvotes(List<WrestleUpVoteInfoBean> upvotesList) {
        // Each load builds a new adapter over the server's upvote list. A tapped avatar's long
        // value is passed as the user id to openPersonPage.
        zanAdapter = new ZanAdapter(this, upvotesList);
        zanAdapter.setOnItemClickListener(new ZanAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, long position) {
                openPersonPage(position);
            }
        });
        zanRecycler.setAdapter(zanAdapter);
        zanAdapter.notifyDataSetChanged();
    }

    /**
     * Down-vote success only updates the local flag and counter.
     */
    private void onDownVoteSuccess(HttpResponse response) {
        isDown = true;
        downCount++;
    }

    private void onCommentSuccess(HttpResponse response) {
        CircleNavigator.showToast((Context) this, R.string.comment_detail_success);
        // Both draft keys are cleared as soon as the send succeeds, before the reply body is
        // checked.
        PreferenceHelper.getInstance().putString(draftKey + "_text", "");

        PreferenceHelper.getInstance().putString(draftKey + "_img", "");
        CommentsForCircleAndNews p = this.commentDialog.getComment();
        long comment_id;
        // Without a readable comment_id the sending state ends and nothing is inserted into the
        // list.
        try {
            JsonObject obj = response.getBody();
            comment_id = Long
                    .valueOf(obj.get("comment_id").getAsLong());
        } catch (Exception e) {
            CircleNavigator.showToast((Context) this, "");
            commentDialog.onSendFinished();
            return;
        }
        p.setContent(commentDialog.getComment().getContent());
        p.setCreate_time(commentDialog.getComment().getCreate_time());
        p.setComment_id(comment_id);
        p.setImage_url(UserManager.getInstance().getImage());
        // For anonymous posting the name and avatar are blanked and the comment is flagged
        // anonymous. Otherwise guests (user type "0") get the guest label and members their own
        // name.
        if (AnonymityUtils.isAnonymous("" + ownerId)) {

            p.setNickname("");
            p.setIs_anonymity(1);
            p.setImage_url("");
        } else {
            if (UserManager.getInstance().getUserType().equals("0")) {
                p.setNickname(getResources().getString(
                        R.string.user_guest));
            } else {
                p.setNickname(UserManager.getInstance().getName());
            }
        }
        p.setGood_num("0");
        p.setSrp_id("");
        p.setType(1);
        // Role is 2 when logged in and 3 otherwise. The comment is marked as the current user's
        // newest.
        p.setRole(LoginChecker.isLoggedIn() ? 2 : 3);
        p.setIs_current_comment(1);
        commentDialog.onSendFinished();

        // The new comment goes right after the hot comments, at the top of the latest ones.
        comments.add(hotComments.size(), p);
        commentAdapter.notifyDataSetChanged();
        noCommentLayout.setVisibility(View.INVISIBLE);
        CircleEventTracker.trackComment(this, trackingSource, "",
                "", title, videoUrl);
    }

    /**
     * Copies counts and flags from the bean into the fields and the bottom bar. The icon is red
     * when upvoted and plain when neither upvoted nor down-voted. Any exception is printed and the
     * rest is skipped.
     */
    private void applyFootInfo(FootItemBeanSer footview) {
        try {
            upCount = footview.getUpCount();
            downCount = footview.getDownCount();
            commentCount = footview.getCommentCount();
            isUp = footview.getIsUp() == 1;
            isDown = footview.getIsDown() == 1;
            isFavorited = footview.getIsFavorator() == 1;

            dingCount.setText(upCount + "");

            if (isUp) {
                dingButton
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.wrestle_bottom_zan_red));
            }
            if (isDown) {
            }
            if (!isDown && !isUp) {
                dingButton.setImageDrawable(getResources().getDrawable(
                        R.drawable.wrestle_bottom_zan));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Confirms the optimistic upvote: marks it done, counts it, re-enables taps and turns the
     * bottom-bar icon red.
     */
    private void onDingSuccess(ItemRender render,
                               BaseListData data, HttpResponse response) {
        isUp = true;
        upCount++;
        dingPending = false;
        dingCount.setText(upCount + "");
        dingButton.setImageDrawable(getResources().getDrawable(R.drawable.wrestle_bottom_zan_red));
    }


    public void getCommentListSuccess(
            List<CommentsForCircleAndNews> listLatest,
            List<CommentsForCircleAndNews> listHot) {
        listLoading.goneLoading();
        // Hot comments are appended to both lists whenever a page returns any.
        if (!listHot.isEmpty()) {
            comments.addAll(listHot);
            hotComments.addAll(listHot);
        }
        // The last latest comment becomes the next cursor, and pageNo advances only for non-empty
        // pages.
        if (!listLatest.isEmpty()) {
            lastCommentId = listLatest.get(listLatest.size() - 1).getComment_id();
            comments.addAll(listLatest);
            commentAdapter.notifyDataSetChanged();
            pageNo++;
        }

        // If the adapter is empty the placeholder shows and paging ends. Otherwise a short page
        // ends paging, while a full page adds the footer and allows another load. For example, 5
        // latest comments keep paging and a following page of 2 ends it.
        if (commentAdapter.getCount() == 0) {
            noCommentLayout.setVisibility(View.VISIBLE);
            if (footerAdded) {
                footerAdded = false;
                listView.removeFooterView(footerView);
            }
            lastPage = true;
            canLoadMore = false;
        } else {
            if (ListUtils.isEmpty(listLatest) || listLatest.size() < PAGE_SIZE_5) {
                lastPage = true;
                canLoadMore = false;
                if (footerAdded) {
                    footerAdded = false;
                    listView.removeFooterView(footerView);
                }
            } else {
                canLoadMore = true;
                if (!footerAdded) {
                    footerAdded = true;
                    listView.addFooterView(footerView);
                }
            }
            noCommentLayout.setVisibility(View.GONE);
        }
        // Counted on every successful page. The first count triggers the load-more finish
        // callback.
        loadMore.countDown();
    }

    /**
     * Inflates the loading footer only once; later calls return the same view.
     */
    private View createFooterView() {
        if (footerView == null) {
            footerView = getLayoutInflater().inflate(
                    R.layout.ent_refresh_footer, null);
            footerView.setBackgroundColor(Color.WHITE);
        }
        return footerView;
    }

    private void bindListeners() {
        findViewById(R.id.backIv).setOnClickListener(this);
        findViewById(R.id.moreIv).setOnClickListener(this);

        findViewById(R.id.follow_post_layout)
                .setOnClickListener(this);
        findViewById(R.id.ding_layout).setOnClickListener(this);
        findViewById(R.id.share_imagebutton).setOnClickListener(this);
        // When the adapter reports zero items, for example after the last comment is removed, the
        // placeholder reappears and the footer is detached.
        commentAdapter.setOnDataChangeCallback(new ActionCallback() {
            @Override
            public void onCallback(Object data) {
                if (commentAdapter.getCount() == 0) {
                    noCommentLayout.setVisibility(View.VISIBLE);
                    if (footerAdded) {
                        footerAdded = false;
                        listView.removeFooterView(footerView);
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int count = commentAdapter.getCount();
                // No header views are added here, so the footer's position equals the adapter
                // count. With 10 comments the footer is at position 10, and seeing it while idle
                // and allowed to load starts the next page.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisiblePosition == count && canLoadMore) {
                    canLoadMore = false;
                    loadComments(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }


    /**
     * A view can have only one parent, so content is detached from any earlier dialog first. The
     * dialog uses the data-sheet style, spans the width, wraps its height, closes on outside touch
     * and is shown before it is returned.
     */
    public static Dialog showAlert(Context context, ViewGroup content, int gravity) {
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = gravity;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(content);
        dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dlg.show();
        return dlg;
    }

    private void registerVideoReceiver() {
        if (videoReceiver == null) {
            IntentFilter inf = new IntentFilter();
            inf.addAction("refresh_video");
            inf.addAction("net_status_action");
            // The high priority lets this receiver run before lower-priority receivers of an
            // ordered broadcast, and abortBroadcast in onReceive then stops it going further.
            inf.setPriority(111120);
            videoReceiver = new VideoUpdateBroadCastRecever();
            context.registerReceiver(videoReceiver, inf);
        }
    }

    /**
     * The field is nulled after unregistering so registerVideoReceiver can register again later.
     */
    private void unregisterVideoReceiver() {
        if (videoReceiver != null) {
            unregisterReceiver(videoReceiver);
            videoReceiver = null;
        }
    }

    /**
     * Handles "refresh_video" play, pause and stop commands for the player, and
     * "net_status_action" changes of the connection type.
     */
    public class VideoUpdateBroadCastRecever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refresh_video")) {
                // For "play" the shared controller seeks to the sent position, with 0 used when
                // the extra is missing.
                String status = intent
                        .getStringExtra("status");
                int palyPosition = intent.getIntExtra(
                        "palyPosition", 0);
                if ("video_status_play".equals(status)) {
                    seekTo(palyPosition);
                } else if ("video_status_pause".equals(status)) {
                    videoPlayer.suspend();
                } else if ("video_status_stop".equals(status)) {
                    resetPlayer();
                }
            }

            if (action.equals("net_status_action")) {
                String status = intent.getStringExtra("net_status");
                // On a mobile connection the confirm dialog may pause playback, and the broadcast
                // is aborted. Comments and counts reload on mobile or wifi while networkHandled is
                // false.
                if ("net_status_phone".equalsIgnoreCase(status)) {
                    showNetChangeDialog();
                    abortBroadcast();
                    if (networkHandled == false) {
                        loadComments(true);
                        requestCommentCount();
                    }
                } else if ("net_status_no".equalsIgnoreCase(status)) {
                    dealWithNoNet();
                } else if ("net_status_wifi".equalsIgnoreCase(status)) {
                    if (networkHandled == false) {
                        loadComments(true);
                        requestCommentCount();

                    }
                }
            }
        }
    }

    /**
     * Resets the player only when the position is 0 or less. A video that has already played some
     * of its length is left as it is.
     */
    public void dealWithNoNet() {
        if (videoPlayer != null) {
            long position = getPlayPosition();
            if (position <= 0) {
                resetPlayer();
            }
        }
    }

    /**
     * Acts only while playing: it pauses, then the dialog either resumes or resets playback. The
     * dialog is not shown once the activity is finishing.
     */
    public void showNetChangeDialog() {
        if (isPlaying()) {
            pausePlayer();
            NetworkAlertDialog dialog = NetworkAlertDialog.create(this,
                    new NetworkAlertDialog.NetworkAlertCallback() {
                        @Override
                        public void onConfirm() {
                            startPlayer();
                        }

                        @Override
                        public void onCancel() {
                            resetPlayer();
                        }
                    });
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        // Suspends playback whenever the user leaves through the home button or a similar action.
        videoPlayer.suspend();
        super.onUserLeaveHint();
    }

    /**
     * Home, recent-apps and screen-lock events all stop playback. The listener is registered in
     * bindVideoInfo and unregistered in onDestroy.
     */
    public void setHomeListener() {
        homeKeyListener = new HomeKeyListener(this);
        homeKeyListener
                .setCallback(new HomeKeyListener.HomeKeyCallback() {
                    @Override
                    public void onHomePressed() {
                        resetPlaybackState();
                    }

                    @Override
                    public void onRecentAppsPressed() {
                        resetPlaybackState();
                    }

                    @Override
                    public void onScreenLocked() {
                        resetPlaybackState();
                    }
                });
        homeKeyListener.register();
    }

    public void cancelHomeListener() {
        if (homeKeyListener != null) {
            homeKeyListener.unregister();
        }
    }

    /**
     * Turning the screen off resets the player. Screen-on and user-present events are ignored.
     */
    public void setScreenListener() {
        playerHelper = new PlayerHelper(this);
        playerHelper.setListener(new PlayerHelper.ScreenListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                resetPlayer();
            }

            @Override
            public void onUserPresent() {
            }
        });
        playerHelper.register();
    }

    public void cancelScreenListener() {
        if (playerHelper != null) {
            playerHelper.unregister();
        }
    }

    /**
     * Set to videoUrl in bindVideoInfo. Comment pages, comment counts, upvotes and the comment
     * dialog all use it as the video key.
     */
    public String shareUrl;

    /**
     * Request 40002 for the counts and flags is sent with the user's token and shareUrl.
     */
    private void requestCommentCount() {
        CommentCountRequest req = new CommentCountRequest(
                40002, this);
        req.setParams(UserManager.getInstance().getToken(), shareUrl);
        HttpRequestManager.getInstance().doRequest(req);
    }

    /**
     * Enables the bottom actions first. Missing fields default to 0 or false. The values are
     * packed into a FootItemBeanSer, which applyFootInfo unpacks back into the fields and the bar.
     */
    public void getCommentCountSuccess(HttpResponse res) {
        setLayoutEnabled(true);
        try {
            JsonObject obj = res.getBody();
            upCount = DeviceUtils.getJsonInt(obj, "upCount", 0);
            downCount = DeviceUtils.getJsonInt(obj, "downCount", 0);
            commentCount = DeviceUtils.getJsonInt(obj, "commentsCount", 0);
            isUp = DeviceUtils.getJsonBoolean(obj, "hasUp", false);
            isDown = DeviceUtils.getJsonBoolean(obj, "hasDown", false);
            isFavorited = DeviceUtils.getJsonBoolean(obj, "hasFavorited", false);
            FootItemBeanSer footview = new FootItemBeanSer();
            footview.setCommentCount(commentCount);
            footview.setUpCount(upCount);
            footview.setDownCount(downCount);
            footview.setIsUp(isUp ? 1 : 0);
            footview.setIsDown(isDown ? 1 : 0);
            footview.setIsFavorator(isFavorited ? 1 : 0);
            applyFootInfo(footview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The comment and upvote areas change clickability, while the share button changes its enabled
     * state.
     */
    public void setLayoutEnabled(boolean flag) {
        this.findViewById(R.id.follow_post_layout)
                .setClickable(flag);

        findViewById(R.id.ding_layout).setClickable(flag);
        findViewById(R.id.share_imagebutton).setEnabled(flag);
    }

    /**
     * The result is url followed by "keyword=&&url=", the UTF-8 URL-encoded videoUrl (a space
     * becomes "+"), then pfAppName, typeid and a fixed pfAppVersion of 1.0. If encoding throws,
     * the url value is empty.
     */
    public static String entryGetUrl(String url, String srpId, String keyWord,
                                     String videoUrl, String typeid) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append("keyword=").append("").append("&");
        builder.append("").append("").append("&");
        String encodevideourl = "";
        try {
            encodevideourl = URLEncoder.encode(videoUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        builder.append("url=").append(encodevideourl).append("&");
        builder.append("pfAppName=").append(PlatformSdk.getAppName(MainApplication.getInstance()))
                .append("&");
        builder.append("typeid=").append(typeid).append("&");
        builder.append("pfAppVersion=").append("1.0");

        return builder.toString();
    }

    public String getWebUrlMD5(VideoDetailItem detailItem) {
        // The parameters follow entryGetUrl's order but insert the net URL without URL-encoding.
        // The returned value is the hex MD5 of that string.
        String webUrl = UrlConfig.getShareVideoUrl() + "keyword=&srpId="
                + "&url=" + detailItem.getNetUrl() + "&pfAppName="
                + PlatformSdk.getAppName(MainApplication.getInstance()) + "&typeid="
                + detailItem.getTypeid() + "&pfAppVersion=1.0";
        return Md5Utils.md5Hex(webUrl);
    }

    /**
     * 打开个人页面
     */
    private void openPersonPage(Long uid) {
        // Opens the person page for the given user id with the from value 0.
        PersonPageParam param = new PersonPageParam();
        param.setViewerUid(uid);
        param.setFrom(0);
        CircleNavigator.toPersonPage(this, param);
    }

    /**
     * The context argument only builds the intent. The result arrives as request 10001, which
     * reloads the detail after login.
     */
    public void goLogin(Context context, boolean isCallBack) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("Only_Login", isCallBack);
        startActivityForResult(intent, 10001);
    }


    private String getRemarkName(String friendId) {
        // A non-numeric id leaves fid at 0. A display name is returned only when the relation is
        // 2; otherwise "" makes the caller fall back to the nickname.
        Long fid = 0L;
        String remarkName = "";
        try {
            fid = Long.valueOf(friendId);
        } catch (Exception e) {
        }

        if (ImUidConverter.getRelation(fid) == 2) {
            remarkName = ImUidConverter.getDisplayName(fid);
        }
        return remarkName;
    }
}
