/*
 * Reads share parameters from the launching intent, finds a share bitmap in the memory or disk
 * cache, builds one ChannelShareContent and passes it to the share singleton chosen by the
 * "platform" extra, all inside onCreate. The activity sets no layout and closes itself in one of
 * three ways. It closes right after handing off to WeChat, moments, QQ or QZone. It closes on any
 * activity result. Otherwise it closes 500 ms after each resume, unless a pause cancels that
 * pending close first.
 */
package com.veldania.priritor.activeshow.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.drawee.view.ZSImageUtils;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.share.QQShare;
import com.veldania.priritor.share.QZoneShare;
import com.veldania.priritor.share.WeChatShare;
import com.veldania.priritor.share.WeiboShare;
import com.veldania.priritor.utils.ImageUtils;
import com.veldania.priritor.utils.StringUtils;

import imageloader.ImageLoader;

import sharecontent.ChannelShareContent;

import java.io.File;

/**
 * @func 空壳的分享类 用于分享
 */
public class InkeShareActivity extends BaseActivity {

    private static final String TAG = InkeShareActivity.class.getName();

    /**
     * Values compared with the "platform" extra in shareToPlatform; any other value shares nothing
     * and leaves the activity to the resume timer.
     */
    public static final String SHARE_TO_SINA = "weibo";
    public static final String SHARE_TO_WEIX = "wechat";
    public static final String SHARE_TO_FRIENDS = "moments";
    public static final String SHARE_TO_QQFRIEND = "qq";
    public static final String SHARE_TO_QQZONE = "qqzone";

    private String shareText;
    private String shareUrl; // 分享的连接
    private String shareContent;
    private String picUrl;
    private String platform; // 分享的平台

    private int pendingState = -1;
    /**
     * Filled only by loadShareImage; it stays null when picUrl is empty or both cache lookups
     * miss, and the content is then built with a null image.
     */
    private Bitmap shareImage = null;// 分享图片

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        // Order matters: the image must be loaded before ChannelShareContent is built, because the
        // constructor receives shareImage as it is at that moment.
        platform = getIntent().getStringExtra("platform");
        shareText = getIntent().getStringExtra("text");
        shareContent = getIntent().getStringExtra("content");
        shareUrl = getIntent().getStringExtra("shareUrl");
        picUrl = getIntent().getStringExtra("picUrl"); // 图片的url地址

        // 加载分享的图片
        loadShareImage(picUrl);

        // 创建分享的必要的内容
        ChannelShareContent content = new ChannelShareContent(StringUtils.getTitle(shareText, shareContent),
                shareUrl, shareImage, StringUtils.getDescription(shareContent), picUrl);

        content.setSourceUrl(shareUrl);

        // 分享
        shareToPlatform(platform, content);
    }

    /**
     * Never downloads: it tries the cached bitmap first, then decodes the disk cache file for the
     * url. Any exception from the disk lookup is printed and swallowed, so a miss only leaves
     * shareImage null.
     */
    private void loadShareImage(String imageUrl) {
        // 如果图片的地址不为空
        if (!TextUtils.isEmpty(imageUrl)) {
            // 如果还没有分享图片
            if (shareImage == null) {
                // 根据url获取图片
                shareImage = ZSImageUtils.getCachedBitmap(imageUrl);
            }

            // 仍然没有图片时从磁盘缓存的文件中读取
            if (shareImage == null) {
                try {
                    File cache = ImageLoader.getInstance().getDiskCache().get(imageUrl);
                    // When the disk cache has no file for the url, the path stays empty and is
                    // still handed to getBitmapFromPath.
                    String path = "";
                    if (cache != null) {
                        path = cache.getAbsolutePath();
                    }
                    shareImage = ImageUtils.getBitmapFromPath(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * WeChat, moments, QQ and QZone finish right after the hand-off. Weibo receives this activity
     * and does not finish here, so onActivityResult or the resume timer closes it.
     */
    private void shareToPlatform(String platform, ChannelShareContent content) {
        // 分享
        switch (platform) {
            case SHARE_TO_SINA:
                WeiboShare.getInstance().share(this, content);
                break;
            case SHARE_TO_WEIX:
                WeChatShare.getInstance().share(content, false);
                finish();
                break;
            case SHARE_TO_FRIENDS:
                // Moments swaps the content url for its getWxFriendUrl value and shares with the
                // flag true; plain WeChat keeps the original url and passes false.
                String wxFriendUrl = content.getWxFriendUrl();
                content.setUrl(wxFriendUrl);
                WeChatShare.getInstance().share(content, true);
                finish();
                break;
            case SHARE_TO_QQFRIEND:
                QQShare.getInstance().share(this, content);
                finish();
                break;
            case SHARE_TO_QQZONE:
                QZoneShare.getInstance().share(this, content);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume schedules a close after 500 ms, so coming back from a share app ends this
        // empty screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing every callback cancels the pending close, so a share screen that comes up
        // within 500 ms does not end this activity behind it.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, success or not, ends the activity.
        finish();
    }
}
