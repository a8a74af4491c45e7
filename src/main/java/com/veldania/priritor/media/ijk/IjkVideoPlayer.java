/*
 * Wraps one ijkplayer IjkMediaPlayer behind a lazily created shared instance. The class registers
 * itself as every event listener on that player and forwards each event to the PlayerCallback in
 * listener. play swaps in a fresh native player and starts asynchronous preparation, so callers
 * learn the player is ready only through onPrepared2. Size-change events cache the video
 * dimensions in videoWidth and videoHeight until reset clears them. Failures during setup go
 * through onError, so callers see the same error path as playback errors.
 */
package com.veldania.priritor.media.ijk;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * desc:单例模式
 */
public class IjkVideoPlayer implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    private static IjkVideoPlayer instance;
    private final static String TAG = IjkVideoPlayer.class.getName();
    /**
     * Replaced on every play call, so a reference kept from before a play call points at a
     * released player.
     */
    public IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();
    public int videoWidth = 0;
    public int videoHeight = 0;
    public int state;

    /**
     * listener receives each forwarded event; while it is null, events are dropped silently.
     */
    public PlayerCallback listener, extraListener;

    public interface PlayerCallback {
        void onSeekComplete2();

        void onPrepared2();

        void onCompletion2();

        void onBufferingUpdate2(int percent);

        void onError2(int what, int extra);

        void onVideoSizeChanged2();

        void onInfo2(int what, int extra);

        void onReset();
    }

    /**
     * The context argument is ignored; the first call creates the instance and every later call
     * returns that same object.
     */
    public static IjkVideoPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new IjkVideoPlayer();
        }
        return instance;
    }

    /**
     * 开始新的播放
     *
     * @param context
     * @param path    视频播放URL
     */
    public final void play(Context context, String path) {
        // A null or empty path does nothing: the current player keeps running and no callback
        // fires.
        if (!TextUtils.isEmpty(path)) {
            try {
                // Releasing first stops the previous playback and frees its native resources
                // before a new player takes the field.
                mediaPlayer.release();
                mediaPlayer = new IjkMediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(context, Uri.parse(path));

                // Listeners are attached before prepareAsync so that an early prepared or error
                // event is not lost.
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);

                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnSeekCompleteListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                mediaPlayer.setOnInfoListener(this);
                mediaPlayer.prepareAsync();

            } catch (Exception e) {
                e.printStackTrace();
                // For example, an unparseable source reaches listener.onError2 as
                // MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO.
                onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    /**
     * Only clears the cached size; playback and the player itself are untouched.
     */
    public final void reset() {
        videoWidth = 0;
        videoHeight = 0;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (listener != null) {
            listener.onPrepared2();
        }

    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion2();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (listener != null) {
            listener.onBufferingUpdate2(percent);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (listener != null) {
            listener.onSeekComplete2();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onError2(what, extra);
        }
        // Returning true marks the error as handled, so the player does not follow it with a
        // completion event.
        return true;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // Dimensions are read back from the player rather than taken from the width and height
        // arguments.
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        if (listener != null) {
            listener.onVideoSizeChanged2();
        }
    }


    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        new StringBuilder("onInfo ... what:").append(what).append(",extra:").append(extra);
        if (listener != null) {
            listener.onInfo2(what, extra);
        }
        // False tells the player the info event was not consumed here.
        return false;
    }

    /**
     * Returns the player's current position in milliseconds, or 0 when there is no player.
     */
    public final long getPosition() {
        long posotion = 0;
        if (mediaPlayer != null)
            posotion = mediaPlayer.getCurrentPosition();
        return posotion;
    }
}
