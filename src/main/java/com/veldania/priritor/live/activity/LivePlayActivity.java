/*
 * Plays a live stream full screen in portrait from the "PlayUrl" intent extra through
 * LivePlayController, which draws into the TXCloudVideoView. Playback pauses, resumes and is
 * destroyed with the activity, and a playback failure closes the screen.
 */
package com.veldania.priritor.live.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.bases.BaseActivity;

import live.engine.LivePlayController;

import listeners.LivePlayCallback;

/**
 * 直播播放界面
 */
public class LivePlayActivity extends BaseActivity implements LivePlayCallback {
    private static final String TAG = LivePlayActivity.class.getName();

    private TXCloudVideoView videoView;
    private LivePlayController playController;
    private String playUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //保持屏幕常亮 防止休眠
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_play);

        //获取组件
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);

        //初始化播放控制类
        playController =  new LivePlayController(this, videoView, this);
        //更新播放URL
        playUrl = getIntent().getStringExtra("PlayUrl");
        // Low latency is switched on before playback starts. A missing extra leaves playUrl null,
        // and it is passed on as is.
        playController.enableLowLatency();
        //播放视频
        playController.startPlay(playUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        playController.resumePlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playController.pausePlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playController.destroy();
    }

    //**********************callback

    @Override
    public final void onPlayFailed() {
        // Only closes the screen; the controller is released in onDestroy.
        finish();
    }
}
