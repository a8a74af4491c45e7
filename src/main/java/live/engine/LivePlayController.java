/*
 * Drives a TXLivePlayer that renders into a TXCloudVideoView. startPlay classifies the URL into a
 * play type, sets up the player and starts it; if the start fails, it stops the player and calls
 * onPlayFailed. enableLowLatency must be called before startPlay to allow only live RTMP or FLV
 * URLs, and in that mode pause and resume act on the view alone. The net-status listener switches
 * the render rotation by frame shape.
 */
package live.engine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.ToastUtils;

import listeners.LivePlayCallback;

/**
 * 直播（点播）播放控制器
 */
public class LivePlayController {
    private static final String TAG = LivePlayController.class.getName();
    private Context context;
    /**
     * Last accepted play type; -1 marks rejection and is never stored here.
     */
    private int playType = 0;
    private boolean playing = false;
    private TXLivePlayer player;
    private boolean lowLatency;
    private TXCloudVideoView videoView;
    private LivePlayCallback playCallback;


    public LivePlayController(final Context context, final TXCloudVideoView videoView,
                                  final LivePlayCallback playCallback) {
        this.context = context;
        this.videoView = videoView;
        this.playCallback = playCallback;
    }

    public final void enableLowLatency(){
        this.lowLatency = true;
    }

    /**
     * Outside low-latency mode the player is used directly, so a successful startPlay must have
     * created it first.
     */
    public final void resumePlay() {
        videoView.onResume();
        if(!lowLatency)
            player.resume();
    }

    public final void pausePlay() {
        videoView.onPause();
        if(!lowLatency)
            player.pause();
    }

    public final void destroy() {
        // The listener is detached before stopping so no status callbacks arrive during teardown.
        if (player != null) {
            player.setPlayListener(null);
            player.stopPlay(true);
            playing = false;
        }
        videoView.onDestroy();
    }

    public final void startPlay(String mPlayUrl) {
        boolean lowLatency = this.lowLatency;
        int playType;
        // A URL that is empty or not http, https or rtmp is rejected here with a toast and type
        // -1.
        if (TextUtils.isEmpty(mPlayUrl) || (!mPlayUrl.startsWith("http://") && !mPlayUrl.startsWith("https://") && !mPlayUrl.startsWith("rtmp://"))) {
            showError("播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
            playType = -1;
        } else {
            if (lowLatency) {
                if (mPlayUrl.startsWith("rtmp://")) {
                    playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
                } else if ((mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://")) && mPlayUrl.contains(".flv")) {
                    playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
                } else {
                    showError("播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
                    playType = -1;
                }
            } else {
                // Checks run in order .flv, .m3u8, .mp4, and only the .mp4 check ignores case. A
                // URL containing both .flv and .mp4 plays as FLV, and an rtmp URL fails in this
                // branch.
                if (mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://")) {
                    if (mPlayUrl.contains(".flv"))
                        playType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
                    else if (mPlayUrl.contains(".m3u8"))
                        playType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                    else if (mPlayUrl.toLowerCase().contains(".mp4"))
                        playType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
                    else {
                        showError("播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
                        playType = -1;
                    }
                } else {
                    showError("播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
                    playType = -1;
                }
            }
        }
        // Only accepted URLs reach the player; a rejected URL leaves an earlier player state
        // untouched.
        if (playType != -1) {
            this.playType = playType;
            // The player is reused across calls, and a fresh default config is applied on each
            // start.
            if (player == null)
                player = new TXLivePlayer(context);
            player.setPlayerView(videoView);
            player.setRenderRotation(0);
            player.setRenderMode(0);
            player.setPlayListener(this.playListener);
            TXLivePlayConfig mTXPlayConfig = new TXLivePlayConfig();
            player.setConfig(mTXPlayConfig);
            int result = player.startPlay(mPlayUrl, this.playType);
            // A non-zero start result pauses the view, detaches and stops the player, and tells
            // the callback.
            if (result != 0) {
                videoView.onPause();
                if (player != null) {
                    player.setPlayListener(null);
                    player.stopPlay(true);
                    playing = false;
                }
                this.playCallback.onPlayFailed();
            } else {
                playing = true;
            }
        }
    }

    private void showError(String msg) {
        ToastUtils.show(context, msg);
    }

    private ITXLivePlayListener playListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int event, Bundle param) {
        }

        @Override
        public void onNetStatus(Bundle status) {
            SxbLog.e(TAG, "Current status: " + status.toString());

            // Wider-than-tall frames are rotated 270, and all others use 0. Example: 1280x720
            // gives 270. Missing keys read as 0, so 0 > 0 is false and the rotation becomes 0.
            if (status.getInt("VIDEO_WIDTH") > status.getInt("VIDEO_HEIGHT")) {
                if (player != null)
                    player.setRenderRotation(270);
            } else {
                if (player != null)
                    player.setRenderRotation(0);
            }
        }
    };
}
