/*
 * Shares a live, a replay or a meeting to the single channel given by the "shareChannelId" extra
 * and then closes. onCreate builds the title and text from the host name and live title, takes the
 * share image from the image cache or the disk cache, and builds the info object that matches the
 * "from" extra. It then passes a ChannelShareContent to the chosen channel. The Weibo channel
 * keeps the activity open so the SSO result can reach onActivityResult. onResume schedules finish
 * after 500 ms, and onPause cancels that.
 */
package com.veldania.priritor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.drawee.view.ZSImageUtils;
import com.weibo.sdk.android.sso.SsoHandler;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.im.ac.IMShareActivity;
import com.veldania.priritor.im.module.ImShareNews;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.bean.LiveMeetingShareInfo;
import com.veldania.priritor.live.bean.LiveReviewShareInfo;
import com.veldania.priritor.live.bean.LiveShareInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.share.QQShare;
import com.veldania.priritor.share.QZoneShare;
import com.veldania.priritor.share.WeiboShare;
import com.veldania.priritor.share.WeChatShare;
import com.veldania.priritor.utils.BitmapUtils;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.StringUtils;

import imageloader.ImageLoader;

import sharecontent.ChannelShareContent;

import login.LoginChecker;

import java.io.File;

public class LiveShareActivity extends BaseActivity {
    private static final String TAG = LiveShareActivity.class.getName();
    private String hostName;   // 主播名字
    private String liveTitle;  // 直播标题
    /**
     * The default of -1 matches no case in the switch, so nothing is shared when the extra is
     * missing.
     */
    private int shareChannelId = -1;
    private Handler handler = new Handler();
    private String shareFrom;
    private LiveReviewShareInfo reviewShareInfo;
    LiveShareInfo shareInfo;
    LiveMeetingShareInfo meetingShareInfo;
    private SsoHandler ssoHandler;
    private Bitmap shareBitmap = null;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        hostName = getIntent().getStringExtra("livehostname");
        shareChannelId = getIntent().getIntExtra("shareChannelId", -1);
        liveTitle = getIntent().getStringExtra("liveTitle");
        String content = "";
        content = hostName + " ";
        long time = System.currentTimeMillis();
        // The parity of the current time in milliseconds picks one of the two content strings,
        // which makes the choice vary from share to share.
        if (time % 2 == 0) {
            content += getString(R.string.live_share_content1);
        } else {
            content += getString(R.string.live_share_content2);
        }
        // Without a live title, the title becomes the host name plus a fixed title string, and the
        // content is replaced outright, so the choice made above is discarded.
        if (TextUtils.isEmpty(this.liveTitle)) {
            this.liveTitle = hostName + " " + getString(R.string.live_share_title);
            content = getString(R.string.live_share_content3);
        }

        new StringBuilder("mHostName：").append(this.liveTitle);
        String blogShareUrl = getIntent().getStringExtra("blogShareUrl");
        String mUrl = getIntent().getStringExtra("mUrl");
        String imageUrl = getIntent().getStringExtra("imageUrl");
        shareFrom = getIntent().getStringExtra("from");
        // Tries the in-memory cached bitmap first, then decodes the disk-cache file for the same
        // URL. A missing file leaves the path empty, and any exception is printed with the bitmap
        // left null.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (shareBitmap == null) {
                shareBitmap = ZSImageUtils.getCachedBitmap(imageUrl);
            }

            if (shareBitmap == null) {
                try {
                    File localIconFile = ImageLoader.getInstance().getDiskCache().get(imageUrl);
                    String loaclIconPath = "";
                    if (localIconFile != null) {
                        loaclIconPath = localIconFile.getAbsolutePath();
                    }
                    shareBitmap = BitmapUtils.decodeFile(loaclIconPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The "from" extra decides which of the three info objects gets built. Only that one is
        // non-null, and only case 0 uses it.
        if (!TextUtils.isEmpty(shareFrom)) {
            if (TextUtils.equals("LiveReview", shareFrom)) {
                LiveReviewInfo mLiveReviewInfo = (LiveReviewInfo) getIntent().getSerializableExtra("liveReviewInfo");
                reviewShareInfo = new LiveReviewShareInfo();
                reviewShareInfo.setTitle(mLiveReviewInfo.getTitle());
                reviewShareInfo.setLiveId(mLiveReviewInfo.getLiveId());
                reviewShareInfo.setForeshowId(mLiveReviewInfo.getForeshowId());
                // The replay thumbnail falls back to the background image when the thumbnail
                // string is empty.
                String liveThumb = TextUtils.isEmpty(mLiveReviewInfo.getLiveThumb()) ? mLiveReviewInfo.getLiveBg() : mLiveReviewInfo.getLiveThumb();
                reviewShareInfo.setLiveThumb(liveThumb);
                reviewShareInfo.setNickname(mLiveReviewInfo.getAnchorInfo().getNickname());
                reviewShareInfo.setUserId(mLiveReviewInfo.getAnchorInfo().getUserId());
                reviewShareInfo.setUserImage(mLiveReviewInfo.getAnchorInfo().getUserImage());
                reviewShareInfo.setFansCount(mLiveReviewInfo.getAnchorInfo().getFansCount());
                reviewShareInfo.setFollowCount(mLiveReviewInfo.getAnchorInfo().getFollowCount());
                reviewShareInfo.setShortUrl(mLiveReviewInfo.getShortUrl());
                reviewShareInfo.setWatchCount(mLiveReviewInfo.getWatchCount());
            } else if (TextUtils.equals("Live", shareFrom)) {
                int mAvroomId = getIntent().getIntExtra("avroomId", 0);
                long mBlogId = getIntent().getLongExtra("blogId", 0l);
                String mHostId = getIntent().getStringExtra("hostId");
                String mLiveId = getIntent().getStringExtra("liveId");
                shareInfo = new LiveShareInfo(mAvroomId, mBlogId, mHostId, mLiveId, hostName);
            } else if (TextUtils.equals("Live_meeting", shareFrom)) {
                String forshowId = getIntent().getStringExtra("mForshowId");
                String meetingImage = getIntent().getStringExtra("imageUrl");
                meetingShareInfo = new LiveMeetingShareInfo(forshowId, meetingImage);
            }
        }

        // The link is the blog share URL when that is not empty, and otherwise the "mUrl" extra.
        ChannelShareContent mShareInfo = new ChannelShareContent(
                StringUtils.getShareTitle(liveTitle, content),
                StringUtils.isNotEmpty((Object) blogShareUrl) ? blogShareUrl : String.valueOf(mUrl),
                shareBitmap,
                StringUtils.getShareDesc(content),
                imageUrl);
        mShareInfo.setBlogShareUrl(blogShareUrl);
        switch (shareChannelId) {
            case 0://分享朋友
                // Sharing to friends requires login, otherwise it opens the login screen. The
                // activity finishes in both branches, and a "from" value that matches none of the
                // three sends nothing.
                if (LoginChecker.isLogin()) {
                    ImShareNews statNews = new ImShareNews(mShareInfo.getTitle(),
                            mShareInfo.getUrl(), mShareInfo.getImageUrl(),
                            mShareInfo.getBlogShareUrl(), mShareInfo.getDescription());
                    if (!TextUtils.isEmpty(shareFrom) && TextUtils.equals("LiveReview", shareFrom)) {
                        IMShareActivity.startShare(this, statNews, reviewShareInfo);
                    } else if (!TextUtils.isEmpty(shareFrom) && TextUtils.equals("Live", shareFrom)) {
                        IMShareActivity.startShare(this, statNews, shareInfo);
                    } else if (!TextUtils.isEmpty(shareFrom) && TextUtils.equals("Live_meeting", shareFrom)) {
                        IMShareActivity.startShare(this, statNews, meetingShareInfo);
                    }
                } else {
                    IntentUtils.goLogin((Context) this);
                }
                finish();
                break;
            case 1://分享至微博
                // The returned SSO handler is kept, and this case does not finish, so that
                // onActivityResult can pass the authorization result back to it.
                ssoHandler = WeiboShare.getInstance().share(this, mShareInfo);
                break;
            case 2://分享至微信
                WeChatShare.getInstance().share(mShareInfo, false);
                finish();
                break;
            case 3://分享至朋友圈
                // The timeline share uses the content as its title; its share call passes true,
                // where case 2 passes false.
                mShareInfo.setTitle(mShareInfo.getContent());
                WeChatShare.getInstance().share(mShareInfo, true);
                finish();
                break;
            case 4://分享到QQ
                QQShare.getInstance().share(this, mShareInfo);
                finish();
                break;
            case 5://分享到QQ空间
                QZoneShare.getInstance().share(this, mShareInfo);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume schedules finish after 500 ms, so the activity closes shortly after the
        // user comes back from an external share screen.
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 500);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending finish so that it cannot fire while the activity is paused behind
        // another screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写onActivityResult
        if (ssoHandler != null) {
            // Passes the result to the Weibo SSO handler when one exists, then closes in every
            // case.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        finish();
    }
}
