package com.veldania.priritor.media.ijk;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.media.R;

import java.util.Locale;

/**
 * 视频播放控件：封面、播放/暂停、进度条、全屏，用系统 MediaPlayer 播放。同一时间只有一个控件在播。
 * currentState: 0 未播放，1 准备中，2 播放中，3 暂停，4 播放完成，5 出错
 */
public class ZSVideoPlayer extends FrameLayout implements View.OnClickListener, SurfaceHolder.Callback,
        SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_COMPLETE = 4;
    public static final int STATE_ERROR = 5;

    /** 全屏页是否在前台 */
    public static boolean fullScreenActive = false;
    /** 正在使用播放器的控件 */
    private static ZSVideoPlayer activePlayer;

    public int currentState = STATE_NORMAL;
    public boolean isFullScreen = false;
    public ImageView startButton;
    public FullScreenListener fullScreenListener;

    private String url;
    private String title;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private SurfaceHolder surfaceHolder;
    private PlayerCallback callback;
    private PlayerEventListener eventListener;

    private ImageView thumbView;
    private TextView titleView;
    private TextView currentView;
    private TextView totalView;
    private TextView durationView;
    private SeekBar seekBar;
    private ProgressBar bottomProgress;
    private ProgressBar loadingView;
    private ImageView fullscreenButton;
    private View bottomControl;
    private View titleContainer;
    private final Handler handler = new Handler();

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                currentView.setText(formatTime(position));
                totalView.setText(formatTime(duration));
                int progress = duration > 0 ? (int) (100L * position / duration) : 0;
                seekBar.setProgress(progress);
                bottomProgress.setProgress(progress);
            }
            if (currentState == STATE_PLAYING) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public ZSVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public ZSVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.bili_video_control_view, this);
        FrameLayout surfaceContainer = (FrameLayout) findViewById(R.id.parentview);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        surfaceContainer.addView(surfaceView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        startButton = (ImageView) findViewById(R.id.start);
        thumbView = (ImageView) findViewById(R.id.thumb);
        titleView = (TextView) findViewById(R.id.title);
        currentView = (TextView) findViewById(R.id.current);
        totalView = (TextView) findViewById(R.id.total);
        durationView = (TextView) findViewById(R.id.durationTv);
        seekBar = (SeekBar) findViewById(R.id.progress);
        bottomProgress = (ProgressBar) findViewById(R.id.bottom_progressbar);
        loadingView = (ProgressBar) findViewById(R.id.loading);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        bottomControl = findViewById(R.id.bottom_control);
        titleContainer = findViewById(R.id.title_container);
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        thumbView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        updateViews();
    }

    public void setUp(String url, String title) {
        if (activePlayer == this) {
            stopPlayback();
        }
        this.url = url;
        this.title = title;
        titleView.setText(title);
        currentState = STATE_NORMAL;
        updateViews();
    }

    /**
     * @param inList 在列表里：标题由列表行显示，这里不显示
     */
    public void setUp(String url, String title, boolean inList, String coverUrl, String duration) {
        setUp(url, title, coverUrl, duration);
        titleContainer.setVisibility(inList ? GONE : VISIBLE);
    }

    public void setUp(String url, String title, String coverUrl, String duration) {
        setUp(url, title);
        setThumbImageUrl(coverUrl);
        setDuration(duration);
    }

    public void setThumbImageUrl(String thumbUrl) {
        if (!TextUtils.isEmpty(thumbUrl)) {
            PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, thumbUrl, thumbView);
        }
    }

    public void setDuration(String duration) {
        durationView.setText(duration == null ? "" : duration);
    }

    public void setState(int state) {
        currentState = state;
        updateViews();
    }

    public void setCallBack(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        this.eventListener = listener;
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    /**
     * 开始准备播放；别的控件正在播则先停掉它
     */
    public void prepareVideo() {
        if (TextUtils.isEmpty(url) || (callback != null && !callback.isPlayAllowed())) {
            return;
        }
        if (eventListener != null) {
            eventListener.onPrepare();
        }
        if (activePlayer != null && activePlayer != this) {
            activePlayer.takenOver();
        }
        activePlayer = this;
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        try {
            mediaPlayer.setDataSource(getContext(), android.net.Uri.parse(url));
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            e.printStackTrace();
            currentState = STATE_ERROR;
        }
        updateViews();
    }

    public void startPlay() {
        if (prepared && activePlayer == this) {
            resumePlay();
        } else {
            prepareVideo();
        }
    }

    /**
     * 暂停后继续；还没准备好的从头准备
     */
    public void resumePlay() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            updateViews();
            handler.post(progressTask);
        } else if (currentState != STATE_PREPARING) {
            prepareVideo();
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSE;
            updateViews();
        }
    }

    /**
     * 进后台：正在播的暂停
     */
    public void suspend() {
        pause();
    }

    public void stop() {
        stopPlayback();
    }

    /**
     * 停止并释放播放器，回到封面
     */
    public void stopPlayback() {
        releaseMediaPlayer();
        if (activePlayer == this) {
            activePlayer = null;
        }
        currentState = STATE_NORMAL;
        updateViews();
    }

    public void resetPlayer() {
        stopPlayback();
        seekBar.setProgress(0);
        bottomProgress.setProgress(0);
        currentView.setText(formatTime(0));
    }

    public void release() {
        stopPlayback();
    }

    public void refreshState() {
        updateViews();
    }

    /** 正在使用播放器的控件，没有时为 null */
    public static ZSVideoPlayer getActivePlayer() {
        return activePlayer;
    }

    public void seekTo(int position) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    public long getPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public static void releaseAll(Context context) {
        if (activePlayer != null) {
            activePlayer.takenOver();
        }
    }

    public void initFullScreen() {
        isFullScreen = true;
        fullScreenActive = true;
        updateViews();
    }

    public void quitFullScreen() {
        fullScreenActive = false;
        if (fullScreenListener != null) {
            fullScreenListener.onExitFullScreen();
        }
    }

    /**
     * 别的控件开始播或全部释放：停掉并通知列表重置这一行
     */
    private void takenOver() {
        stopPlayback();
        if (eventListener != null) {
            eventListener.onReset();
        }
    }

    private void releaseMediaPlayer() {
        handler.removeCallbacks(progressTask);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void updateViews() {
        boolean started = currentState == STATE_PREPARING || currentState == STATE_PLAYING
                || currentState == STATE_PAUSE;
        thumbView.setVisibility(started ? GONE : VISIBLE);
        durationView.setVisibility(started ? GONE : VISIBLE);
        bottomControl.setVisibility(started ? VISIBLE : INVISIBLE);
        loadingView.setVisibility(currentState == STATE_PREPARING ? VISIBLE : GONE);
        startButton.setVisibility(currentState == STATE_PREPARING ? INVISIBLE : VISIBLE);
        startButton.setImageResource(currentState == STATE_PLAYING ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
        fullscreenButton.setImageResource(isFullScreen ? android.R.drawable.ic_menu_close_clear_cancel
                : android.R.drawable.ic_menu_crop);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start || id == R.id.thumb) {
            if (currentState == STATE_PLAYING) {
                pause();
            } else if (currentState == STATE_PAUSE) {
                resumePlay();
            } else if (currentState != STATE_PREPARING) {
                if (eventListener != null) {
                    eventListener.onPlay();
                }
                prepareVideo();
            }
        } else if (id == R.id.fullscreen) {
            if (isFullScreen) {
                quitFullScreen();
            } else if (fullScreenListener == null || !fullScreenListener.shouldIntercept()) {
                int state = currentState;
                pause();
                fullScreenActive = true;
                if (fullScreenListener != null) {
                    fullScreenListener.onEnterFullScreen();
                }
                ZSFullScreenActivity.launch(getContext(), state, url, title);
            }
        } else if (id == R.id.back && isFullScreen) {
            quitFullScreen();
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

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (callback != null) {
            callback.onPrepared();
        }
        mp.start();
        currentState = STATE_PLAYING;
        updateViews();
        handler.post(progressTask);
        if (callback != null) {
            callback.onPlayStart();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressTask);
        currentState = STATE_COMPLETE;
        updateViews();
        if (callback != null) {
            callback.onCompletion();
        }
        if (fullScreenListener != null && isFullScreen) {
            fullScreenListener.onExitFullScreen();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releaseMediaPlayer();
        currentState = STATE_ERROR;
        updateViews();
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        seekBar.setSecondaryProgress(percent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) ((long) mediaPlayer.getDuration() * progress / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 毫秒转 "mm:ss"，一小时以上 "h:mm:ss"
     */
    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public interface PlayerCallback {
        void onPlayStart();

        boolean isPlayAllowed();

        void onCompletion();

        void onPrepared();
    }

    public interface PlayerEventListener {
        void onPlay();

        boolean onPrepare();

        void onReset();
    }

    public interface FullScreenListener {
        void onEnterFullScreen();

        void onExitFullScreen();

        boolean shouldIntercept();
    }
}
