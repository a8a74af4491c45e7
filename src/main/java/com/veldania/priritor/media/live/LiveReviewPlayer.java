package com.veldania.priritor.media.live;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;

import java.util.Locale;

/**
 * 直播回看的播放器。一场回看可以分成几段录像：时间轴是整场的（setDuration 秒），
 * 当前段在时间轴上的起点由 setTimeOffset 给出；一段播完、拖动进度都交给 PlaybackListener 决定换不换段。
 * playState：0 未播，1 准备中，2 播放中，3 暂停，4 播完。
 */
public class LiveReviewPlayer extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /** 顶部按钮 */
    public interface ControlListener {
        /** 点了分享，返回 true 表示已处理 */
        boolean onShareClick();

        void onCloseClick();
    }

    /** 播放进度与换段 */
    public interface PlaybackListener {
        /** 一段播完；返回 true 表示已接上下一段，整场还没完 */
        boolean onCompletion();

        /** 拖到时间轴上的 position（毫秒），返回在要播的那一段里的位置 */
        int onSeek(int position);

        /** 时间轴上的当前位置（毫秒），约每半秒一次 */
        void onProgress(int position);
    }

    public int playState = 0;

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private String videoPath;
    /** 当前段在时间轴上的起点，毫秒 */
    private int timeOffset;
    /** 准备好后要跳到的段内位置 */
    private int pendingSeek;
    /** 拖动时已为要播的段定好 timeOffset */
    private boolean offsetChosen;
    /** 准备中到了后台，准备好后停住不播 */
    private boolean holdOnPrepared;
    private int durationMs;
    private ControlListener controlListener;
    private PlaybackListener playbackListener;

    private final ZSImageView coverView;
    private final ProgressBar loadingView;
    private final TextView titleView;
    private final ImageView shareButton;
    private final ImageView playButton;
    private final TextView currentView;
    private final TextView totalView;
    private final SeekBar seekBar;
    private final Handler handler = new Handler();

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (playState == 2 && mediaPlayer != null) {
                int position = timeOffset + mediaPlayer.getCurrentPosition();
                seekBar.setProgress(position);
                currentView.setText(formatTime(position));
                if (playbackListener != null) {
                    playbackListener.onProgress(position);
                }
                handler.postDelayed(this, 500);
            }
        }
    };

    public LiveReviewPlayer(Context context) {
        this(context, null);
    }

    public LiveReviewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        coverView = new ZSImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        shareButton = new ImageView(context);
        shareButton.setOnClickListener(this);
        topBar.addView(shareButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        ImageView closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setId(android.R.id.closeButton);
        closeButton.setOnClickListener(this);
        topBar.addView(closeButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(this);
        bottomBar.addView(playButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        currentView = new TextView(context);
        currentView.setTextColor(Color.WHITE);
        currentView.setText(formatTime(0));
        bottomBar.addView(currentView);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        totalView = new TextView(context);
        totalView.setTextColor(Color.WHITE);
        totalView.setText(formatTime(0));
        bottomBar.addView(totalView);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static String formatTime(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 下一次 start 播的录像地址 */
    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void setCoverUrl(String url) {
        coverView.setImageURI(url);
    }

    /** 整场时长，秒 */
    public void setDuration(int seconds) {
        durationMs = seconds * 1000;
        seekBar.setMax(durationMs);
        totalView.setText(formatTime(durationMs));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setShareIcon(int resId) {
        shareButton.setImageResource(resId);
    }

    public void setControlListener(ControlListener listener) {
        controlListener = listener;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        playbackListener = listener;
    }

    /** 当前段在时间轴上的起点，毫秒 */
    public void setTimeOffset(int offset) {
        timeOffset = offset;
    }

    /** 换回第一段，时间轴从 0 算起 */
    public void setFirstSegment(boolean first) {
        if (first) {
            timeOffset = 0;
        }
    }

    /** 从头准备 videoPath 并播放 */
    public void start() {
        releasePlayer();
        offsetChosen = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(videoPath));
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
            playState = 1;
            loadingView.setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            playState = 0;
        }
    }

    public void pause() {
        if (playState == 2) {
            mediaPlayer.pause();
            playState = 3;
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    public void resume() {
        if (playState == 3) {
            mediaPlayer.start();
            playState = 2;
            playButton.setImageResource(android.R.drawable.ic_media_pause);
            handler.post(progressTask);
        }
    }

    public void stop() {
        releasePlayer();
        playState = 0;
        loadingView.setVisibility(GONE);
        coverView.setVisibility(VISIBLE);
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    /** 页面到后台：停在当前位置，回来由用户点播放继续 */
    public void onEnterBackground() {
        if (playState == 1) {
            holdOnPrepared = true;
        }
        pause();
        loadingView.setVisibility(GONE);
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        holdOnPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        loadingView.setVisibility(GONE);
        coverView.setVisibility(GONE);
        if (pendingSeek > 0) {
            mp.seekTo(pendingSeek);
            pendingSeek = 0;
        }
        if (holdOnPrepared) {
            holdOnPrepared = false;
            playState = 3;
            playButton.setImageResource(android.R.drawable.ic_media_play);
            return;
        }
        mp.start();
        playState = 2;
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        handler.post(progressTask);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressTask);
        if (playbackListener != null && playbackListener.onCompletion()) {
            return;
        }
        playState = 4;
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == shareButton) {
            if (controlListener != null) {
                controlListener.onShareClick();
            }
        } else if (v.getId() == android.R.id.closeButton) {
            if (controlListener != null) {
                controlListener.onCloseClick();
            }
        } else if (v == playButton) {
            if (playState == 2) {
                pause();
            } else if (playState == 3) {
                resume();
            } else {
                if (!offsetChosen) {
                    timeOffset = 0;
                }
                start();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            currentView.setText(formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        handler.removeCallbacks(progressTask);
    }

    /**
     * 拖到时间轴上的位置：监听者换了段时（播放器已停），准备好新段后跳到它给的段内位置；
     * 否则在当前段里跳
     */
    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        int target = bar.getProgress();
        int inSegment = playbackListener != null ? playbackListener.onSeek(target) : target;
        if (mediaPlayer == null || playState == 0 || playState == 4) {
            timeOffset = target - inSegment;
            pendingSeek = inSegment;
            offsetChosen = true;
        } else {
            mediaPlayer.seekTo(playbackListener != null ? inSegment : Math.max(0, inSegment - timeOffset));
            if (playState == 2) {
                handler.post(progressTask);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
