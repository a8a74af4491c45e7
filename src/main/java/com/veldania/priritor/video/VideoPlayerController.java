package com.veldania.priritor.video;

import android.content.Context;

import com.veldania.priritor.media.ijk.ZSVideoPlayer;

/**
 * 管着正在播放的那个 ZSVideoPlayer：全部释放、是否在播、跳转与播放位置
 */
public class VideoPlayerController {

    private static VideoPlayerController instance;

    private final Context context;

    private VideoPlayerController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static VideoPlayerController getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPlayerController(context);
        }
        return instance;
    }

    public void releaseAll() {
        ZSVideoPlayer.releaseAll(context);
    }

    public boolean isPlaying() {
        ZSVideoPlayer player = ZSVideoPlayer.getActivePlayer();
        return player != null && player.isPlaying();
    }

    public void seekTo(int position) {
        ZSVideoPlayer player = ZSVideoPlayer.getActivePlayer();
        if (player != null) {
            player.seekTo(position);
        }
    }

    /** 毫秒，没有在用的播放器时为 0 */
    public long getPosition() {
        ZSVideoPlayer player = ZSVideoPlayer.getActivePlayer();
        return player == null ? 0 : player.getPosition();
    }
}
