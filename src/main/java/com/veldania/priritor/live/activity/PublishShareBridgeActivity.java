package com.veldania.priritor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.utils.LiveReportUtils;

/**
 * 开播前先分享：用 LiveShareActivity 分享到开播页选中的渠道，回来后以主播身份进直播间。
 * 直播间启动时发出 ACTION_PUBLISH_SHARE_DONE，开播页收到后关闭
 */
public class PublishShareBridgeActivity extends BaseActivity {

    /**
     * @param shareChannel 1 微博，2 微信好友，3 朋友圈，11 QQ 好友，12 QQ 空间
     * @param cameraFacing 0 后置摄像头，1 前置
     */
    public static void invoke(Context context, int shareChannel, String title, int cameraFacing) {
        Intent intent = new Intent(context, PublishShareBridgeActivity.class);
        intent.putExtra("shareChannel", shareChannel);
        intent.putExtra("title", title);
        intent.putExtra("cameraFacing", cameraFacing);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, LiveShareActivity.class);
        intent.putExtra("shareChannelId", toShareChannelId(getIntent().getIntExtra("shareChannel", -1)));
        intent.putExtra("livehostname", CurLiveInfo.getHostName());
        intent.putExtra("liveTitle", getIntent().getStringExtra("title"));
        intent.putExtra("mUrl", CurLiveInfo.getShareShortUrl());
        intent.putExtra("imageUrl", CurLiveInfo.getHostAvator());
        startActivityForResult(intent, 1);
    }

    /**
     * 开播页、分享菜单（ShareMenuDialog）的渠道号换成 LiveShareActivity 的：0 好友，1 微博，2 微信，3 朋友圈，
     * 4 QQ，5 QQ 空间
     */
    public static int toShareChannelId(int shareChannel) {
        switch (shareChannel) {
            case 9:
                return 0;
            case 11:
                return 4;
            case 12:
                return 5;
            default:
                return shareChannel;
        }
    }

    /** 分享页关闭（分享完或取消）后开播 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LiveReportUtils.reportStart(this);
        LiveActivity.start(this, 1, true, CurLiveInfo.getHostID(), CurLiveInfo.getHostName(),
                CurLiveInfo.getHostAvator(), CurLiveInfo.getRoomNum(), 0, CurLiveInfo.getShareShortUrl(),
                getIntent().getStringExtra("title"), CurLiveInfo.getLiveId(),
                getIntent().getIntExtra("cameraFacing", 0));
        finish();
    }
}
