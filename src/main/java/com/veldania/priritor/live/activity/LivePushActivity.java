/*
 * Pushes the camera feed in portrait to the push address carried in the "PushUrl" intent extra,
 * which invoke fills from CurLiveInfo. Pushing starts in onCreate right after an IM login is
 * started, if one is needed, without waiting for its result. PushManager follows the activity's
 * resume, pause, stop and destroy.
 */
package com.veldania.priritor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.priritor.live.LoginUtils;
import com.veldania.priritor.live.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.live.model.CurLiveInfo;

import live.engine.LiveLoginHelper;
import live.engine.PushManager;

import listeners.ReleasableCallback;

/*
 *  直播推流界面
 */
public class LivePushActivity extends BaseActivity implements ReleasableCallback{

    private TXCloudVideoView videoView;
    private PushManager pushManager;
    private LiveLoginHelper loginHelper;
    private String pushUrl;

    /**
     * 房间号和分享短链已记在 CurLiveInfo，推流页只要创建直播时拿到的推流地址
     */
    public static void invoke(Context context, String roomId, String shareUrl) {
        Intent intent = new Intent(context, LivePushActivity.class);
        intent.putExtra("PushUrl", CurLiveInfo.getPushUrl());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //保持屏幕常亮 防止休眠
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_push);

        //获取组件
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);

        // Starts a login only when IM is not logged in, with this activity as the release
        // callback.
        if(!LoginUtils.isImLogin()) {
            loginHelper = new LiveLoginHelper(this, this);
            loginHelper.login(false);
        }

        pushUrl = getIntent().getStringExtra("PushUrl");
        pushManager = new PushManager(mContext, videoView);
        // The static pusher setup runs before startPush, the same order the meeting screen uses.
        PushManager.initPusher();
        pushManager.startPush(pushUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pushManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pushManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pushManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pushManager.onDestroy();
    }

    /**
     * Does nothing, so the login outcome has no effect on pushing here.
     */
    @Override
    public final void release() {
    }
}
