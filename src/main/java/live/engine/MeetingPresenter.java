/*
 * Drives one meeting screen: it takes room info, wires the view's buttons to small listener
 * classes, and moves between room statuses through changeStatus, while a TXLivePlayer, or a
 * PlaybackController in status 2, plays the stream. playState and roomStatusNum are shared with
 * those listeners and decide what togglePlay, the player callbacks and the host pause and resume
 * hooks do. Player errors in status 1 stop the player and queue a RETRY_PLAY message, which calls
 * startLivePlay(true) three seconds later. A Timer adds to the played time each second in status
 * 1, and release stops the timer, handler messages, player and polling thread.
 */
package live.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.resp.LiveGetRoomInfo;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.live.utils.PlaybackTicker;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.ToastUtils;
import ui.MeetingView;

import java.util.Timer;
import java.util.TimerTask;

public final class MeetingPresenter implements Handler.Callback, ITXLivePlayListener, ResponseListener {
    /**
     * Handler message codes, only ever compared with msg.what. LOADING_TIME and RETRY_TIME are the
     * delays in milliseconds before the control bar hides and before a retry starts.
     */
    private static final int LOADING_TIMEOUT = 2297857;
    private static final int RETRY_PLAY = 2297858;
    private static final long LOADING_TIME = 3000L;
    private static final long RETRY_TIME = 3000L;

    /**
     * Values of playState, which starts at -1 before any play attempt. In status 2, CONTINNE marks
     * a paused replay that togglePlay resumes; elsewhere it marks a start that startLivePlay has
     * begun but not confirmed.
     */
    private static final int ROOM_PLAY_ING = 0;
    private static final int ROOM_PLAY_CONTINNE = 1;
    private static final int ROOM_PLAY_PAUSE = 2;

    /**
     * Request ids sent by AppointClickListener and matched in onRequestDone to pick the broadcast
     * state.
     */
    static final int INTF_ROOM_REMIND_ON = 23161;
    static final int INTF_ROOM_REMIND_OFF = 23163;

    /**
     * Set by SeekBarListener while the user drags, so onPlayEvent leaves the seek bar alone.
     */
    public boolean seeking;
    public double lastStartTime;
    /**
     * Time of the last seek-bar refresh or user seek; onPlayEvent skips progress events that
     * arrive within 500 ms of it.
     */
    public long lastSeekTime;
    MeetingView view;
    final String meetingId;
    private int errorCount;
    public int playState;
    boolean commentOpen;

    boolean onlyHost;
    boolean appointed;
    private Dialog descDialog;
    private PlaybackController playback;
    private long playedTime;
    private boolean done;
    private boolean loaded;
    private Handler handler;
    /**
     * -255 matches no status used here, so the first changeStatus call always runs.
     */
    public int roomStatusNum;
    public boolean switching;
    /**
     * Set when togglePlay stops a playing stream, so onHostResume does not restart it. It is
     * cleared once startLivePlay gets past URL validation.
     */
    public boolean restartPending;
    /**
     * isValidPlayUrl sets this as a side effect, so validation has to run before each startPlay
     * that reads it.
     */
    public int playProtocol;

    public MeetingPresenter(MeetingView view_, String id) {
        errorCount = 0;
        playState = -1;
        commentOpen = true;
        playedTime = 0;
        done = false;
        loaded = false;
        handler = new Handler(this);
        roomStatusNum = -255;
        switching = false;
        restartPending = false;
        playProtocol = 0;
        view = view_;
        meetingId = id;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case LOADING_TIMEOUT:
            if (playState == ROOM_PLAY_ING && view.getControlBar() != null) {
                view.getControlBar().setVisibility(View.GONE);
            }
            break;
        case RETRY_PLAY:
            startLivePlay(true);
            break;
        default:
            break;
        }
        return false;
    }

    /**
     * Ignores calls once the activity is finishing, and ignores info that lacks a record or a
     * host. Every accepted call refreshes the appointment flag, played time and play URL, then
     * hands the record's status to changeStatus.
     */
    public final void applyRoomInfo(final LiveGetRoomInfo info) {
        if (view.getActivity().isFinishing()) return;
        if (info == null || info.getRecord() == null || info.getHost() == null) return;
        roomInfo = info;
        if (roomInfo.getRecord() != null) {
            appointed = roomInfo.getRecord().getIsOpenRemind() == 1;
            updateAppointButton();
            playedTime = roomInfo.getRecord().getTimeSpan();
        }
        // The loaded flag keeps the wiring to one pass; scheduling progressTask a second time
        // would make Timer throw IllegalStateException.
        if (!loaded) {
            loaded = true;
            SeekBar seekBar = view.getSeekBar();
            if (seekBar != null) {
                seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            }

            // The player is created only here, so togglePlay, startReplay and the resume path
            // depend on applyRoomInfo having run first.
            if (player == null) {
                player = new TXLivePlayer(view.getActivity());
            }
            View playBtn = view.getPlayButton();
            if (playBtn != null) {
                playBtn.setOnClickListener(new PlayClickListener(this));
            }
            view.getMoreButton().setOnClickListener(new MoreClickListener(this));
            view.getAppointButton().setOnClickListener(new AppointClickListener(this));

            ImageView commentBtn = view.getCommentButton();
            commentBtn.setImageResource(commentOpen ? R.drawable.btn_live_meeting_commit_open : R.drawable.btn_live_meeting_commit_close);
            commentBtn.setOnClickListener(new ToggleCommentClickListener(this, commentBtn));

            view.getIntroButton().setOnClickListener(new IntroClickListener(this));
            final TextView onlyHostBtn = view.getOnlyHostButton();
            onlyHostBtn.setOnClickListener(new OnlyHostClickListener(this, onlyHostBtn));

            view.getVideoArea().setOnClickListener(new RetryClickListener(this));
            // The task starts at once and repeats every 1000 ms on the Timer's own thread.
            if (!view.getActivity().isFinishing()) {
                progressTimer.schedule(progressTask, 0, 1000);
            }
        }
        view.refreshViews();

        playUrl = roomInfo.getRecord().getPlayUrl();
        if (TextUtils.isEmpty(playUrl)) {
            view.showErrorMessage("该直播已被删除");
        } else {
            // Only status 6 carries the record's message as content, which changeStatus passes to
            // showStatusMessage. A status equal to the current one changes nothing there.
            int initStatus = roomInfo.getRecord().getPgcStatus();
            if (initStatus == 6)
                changeStatus(initStatus, roomInfo.getRecord().getMsg());
            else
                changeStatus(initStatus, "");
        }
    }

    private void updateAppointButton() {
        if (appointed) {
            view.getAppointButton().setText("已预约");
            view.getAppointButton().setTextColor(Color.parseColor("#959595"));
            view.getAppointButton().setBackgroundResource(R.drawable.live_forecast_appointment_bg_shape_pressed);
        } else {
            view.getAppointButton().setText("开启预约");
            view.getAppointButton().setTextColor(Color.parseColor("#434343"));
            view.getAppointButton().setBackgroundResource(R.drawable.live_forecast_appointment_bg_shape_normal);
        }
    }

    /**
     * Stopping with clear set keeps playState, and togglePlay then acts on it. Outside status 2, a
     * state of ING makes togglePlay only stop the player and set restartPending. The new type is
     * stored for isValidPlayUrl to choose the protocol.
     */
    public final void loadPlayUrl(String url, int playType) {
        stopPlayer(true);
        playUrl = url;
        playerType = playType;
        view.setPlayerType(playerType);
        togglePlay();
    }

    private TXLivePlayer player;
    private String playUrl;
    private int playerType;
    private LiveGetRoomInfo roomInfo;
    private Thread progressThread;
    Timer progressTimer = new Timer();
    /**
     * Ticks every 1000 ms from the start. It counts only in status 1 and hands the count and the
     * text to the UI thread, because the Timer thread must not touch views or playedTime.
     */
    TimerTask progressTask = new TimerTask() {
        @Override
        public final void run() {
            if (roomStatusNum == 6)
                return;
            // 直播中每秒累加已播放时长
            if (roomStatusNum == 1) {
                view.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Example: playedTime 125 becomes 126 and shows 02:06. Minutes are not
                        // capped, so 3600 shows 60:00.
                        ++playedTime;
                        String text = String.format("%02d:%02d", playedTime / 60, playedTime % 60);
                        view.setCurrentTime(text);
                    }
                });
            }
        }
    };

    /**
     * Creates and initialises the PlaybackController once, then replaces its listener on each call
     * so the time text reaches the view. The replay starts at 0 and playState is set to PAUSE, so
     * the next togglePlay in status 2 reaches playback.toggle() through startLivePlay.
     */
    public final void startReplay() {
        if (playback == null) {
            playback = new PlaybackController(MeetingPresenter.this, view, player);
            playback.init();
        }
        playback.setListener(new PlaybackController.PlaybackListener() {
            @Override
            public final void onCurrentTime(String s) {
                view.setCurrentTime(s);
            }

            @Override
            public final void onTotalTime(String s) {
                view.setTotalTime(s);
            }
        });
        playback.play(roomInfo.getRecord().getLiveRecordUrl(), 0);

        playState = ROOM_PLAY_PAUSE;
        view.setPlayState(playState);
    }

    public final boolean isOnlyHost() {
        return onlyHost;
    }

    public final boolean isCommentOpen() {
        return commentOpen;
    }

    /**
     * switching is true only while this call runs. In status 2 the replay cycles: CONTINNE
     * resumes, PAUSE or the initial -1 toggles the PlaybackController, and ING pauses. Other
     * statuses stop a playing stream and set restartPending, or else try a fresh start.
     */
    final void togglePlay() {
        switching = true;
        if (roomStatusNum == 2) {
            if (playState == ROOM_PLAY_CONTINNE) {
                player.resume();
                playState = ROOM_PLAY_ING;
                view.setPlayState(playState);
            } else if (playState == ROOM_PLAY_PAUSE || playState == -1) {
                if (startLivePlay(false)) {
                    playState = ROOM_PLAY_ING;
                    view.setPlayState(playState);
                }
            } else if (playState == ROOM_PLAY_ING) {
                player.pause();
                playState = ROOM_PLAY_CONTINNE;
                view.setPlayState(playState);
            }
        } else {
            if (playState == ROOM_PLAY_ING) {
                restartPending = true;
                stopPlayer(false);
            } else if (startLivePlay(false)) {
                playState = ROOM_PLAY_ING;
                view.setPlayState(playState);
            }
        }
        switching = false;
    }

    /**
     * The dialog is built once and reused, so the brief text comes from the room info present at
     * the first call; roomInfo must already be set by then. The dialog spans the full screen width
     * and half its height at the bottom, and the dismiss listener is set again on each call.
     */
    public final void showDescDialog(Activity activity) {
        if (descDialog == null) {
            descDialog = new Dialog(activity, R.style.host_info_dlg);
            descDialog.setCanceledOnTouchOutside(true);
            descDialog.setContentView(R.layout.live_meeting_desc);
            Window win = descDialog.getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = DensityUtils.getScreenWidth(view.getActivity());
            params.height = DensityUtils.getScreenHeight(view.getActivity()) / 2;
            win.setGravity(Gravity.BOTTOM);
            descDialog.getWindow().setAttributes(params);
            descDialog.getWindow().setWindowAnimations(R.style.sharelivedialog);

            TextView webText = (TextView) descDialog.findViewById(R.id.live_meeting_live_web);
            webText.setText(roomInfo.getRecord().getBrief());
        }
        Button dismissBtn = (Button) descDialog.findViewById(R.id.live_meeting_live_dismiss);
        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (descDialog != null)
                    descDialog.dismiss();
            }
        });
        descDialog.show();
    }

    /**
     * Removing the pending message first restarts the countdown. For example, taps at 0 s and at 2
     * s hide the bar at 5 s, and only if playState is ING at that moment.
     */
    public final void flashLoading() {
        handler.removeMessages(LOADING_TIMEOUT);
        view.getControlBar().setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(LOADING_TIMEOUT, LOADING_TIME);
    }

    /**
     * Returns true only when playback has started. In status 2 it hands the call to the
     * PlaybackController. Otherwise it validates the URL, which also sets playProtocol, then
     * configures the player and starts it.
     */
    private boolean startLivePlay(boolean restart) {
        if (view.getActivity().isFinishing()) return false;

        if (roomStatusNum == 2)
            return playback.toggle();

        if (!isValidPlayUrl(playUrl, playerType)) {
            return false;
        }

        restartPending = false;
        SxbLog.log("LiveMettingPresenter_TAG", "startPlayRtmp...url = " + playUrl);
        playState = ROOM_PLAY_CONTINNE;
        view.setPlayState(playState);

        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
        mPlayConfig.setAutoAdjustCacheTime(true);
        mPlayConfig.setMinAutoAdjustCacheTime(1);
        mPlayConfig.setMaxAutoAdjustCacheTime(1);
        player.setConfig(mPlayConfig);
        player.setPlayerView(view.getVideoView());
        // The listener is attached again on every start because stopPlayer detaches it.
        player.setPlayListener(MeetingPresenter.this);
        player.enableHardwareDecode(false);
        if (view.getScreenOrientation() == 1) {
            player.setRenderRotation(0);
        }
        player.setRenderMode(1);
        int result = player.startPlay(playUrl, playProtocol);
        if (result == -2) {
            SxbLog.log("LiveMettingPresenter_TAG", "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队");
        }
        // A retry never flashes the loading bar. If startPlay fails during a retry, it returns
        // false and leaves playState at CONTINNE. A failed first attempt, including a -2 result,
        // falls through to PAUSE.
        if (restart || result == 0) {
            if (result == 0) {
                playState = ROOM_PLAY_ING;
                view.setPlayState(playState);
            }
            if (!restart) {
                flashLoading();
            }
            lastStartTime = System.currentTimeMillis();
            return result == 0;
        }
        playState = ROOM_PLAY_PAUSE;
        view.setPlayState(playState);
        return false;
    }

    public final void stopPlay() {
        stopPlayer(false);
    }

    /**
     * With clear set, playState is left unchanged, which lets the retry paths keep ING. The
     * listener is detached before the stop, so no further player events reach onPlayEvent until
     * startLivePlay attaches it again.
     */
    private void stopPlayer(boolean clear) {

        if (!clear) {
            playState = ROOM_PLAY_PAUSE;
            view.setPlayState(playState);
        }
        if (player != null) {
            player.setPlayListener(null);
            player.stopPlay(true);
        }
    }

    public final boolean isValidPlayUrl(String url, int playType) {
        boolean b = true;
        if (TextUtils.isEmpty(url) || (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("rtmp://"))) {
            SxbLog.log("LiveMettingPresenter_TAG", "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
            return false;
        }

        switch (playType) {
        case 1:
            if (url.startsWith("rtmp://")) {
                playProtocol = 0;
            } else if ((url.startsWith("http://") || url.startsWith("https://")) && url.contains("flv")) {
                playProtocol = 1;
            } else if ((url.startsWith("http://") || url.startsWith("https://")) && url.contains("m3u8")) {
                playProtocol = 3;
            } else {
                b = false;
                SxbLog.log("LiveMettingPresenter_TAG", "播放地址不合法，直播目前仅支持rtmp,flv播放方式!");
            }
            break;
        case 2:
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (url.contains(".flv")) {
                    playProtocol = 2;
                } else if (url.contains(".m3u8")) {
                    playProtocol = 3;
                } else if (url.toLowerCase().contains(".mp4")) {
                    playProtocol = 4;
                } else {
                    b = false;
                    SxbLog.log("LiveMettingPresenter_TAG", "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
                }
            } else {
                b = false;
                SxbLog.log("LiveMettingPresenter_TAG", "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
            }
            break;
        default:
            b = false;
            SxbLog.log("LiveMettingPresenter_TAG", "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
            break;
        }

        return b;
    }

    /**
     * Does nothing until applyRoomInfo has created the player.
     */
    public final void seekTo(int seekPos) {
        if (player != null) {
            player.seek(seekPos);
        }
    }

    /**
     * Clearing all handler messages stops a queued RETRY_PLAY from restarting the player
     * afterwards, and cancelling the Timer ends its thread. A cancelled Timer cannot be scheduled
     * again.
     */
    public final void release() {
        if (player != null) {
            player.stopPlay(true);
        }
        if (view.getVideoView() != null) {
            view.getVideoView().onDestroy();
        }
        if (progressTask != null)
            progressTask.cancel();
        if (progressTimer != null)
            progressTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        if (progressThread != null && !progressThread.isInterrupted())
            progressThread.interrupt();
    }

    /**
     * Status 2 only pauses, which keeps the replay position. In other statuses the stream is
     * stopped with playState set to PAUSE, but only on API 23 and later; on earlier versions it
     * keeps running.
     */
    public final void onHostPause() {
        if (roomStatusNum == 2) {
            if (player != null){
                player.pause();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            stopPlayer(false);
        }
        if (view.getVideoView() != null){
            view.getVideoView().onPause();
        }
    }


    /**
     * A replay resumes only if it was ING, so a replay the user paused stays paused. In other
     * statuses, on API 23 and later, the stream restarts unless togglePlay stopped it and set
     * restartPending.
     */
    public final void onHostResume() {
        if (roomStatusNum == 2) {
            if (playState == ROOM_PLAY_ING && player != null) {
                player.resume();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!restartPending) {
                startLivePlay(false);
            }
        }

        if (view.getVideoView() != null){
            view.getVideoView().onResume();
        }
    }

    /**
     * Handles player callbacks by event code. 2005 updates progress, -2301 and 2006 stop or retry,
     * 2007 shows buffering, other negative codes stop or retry, and 2004 hides the cover.
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        SxbLog.log("LiveMettingPresenter_TAG", "code = " + event + "msg = " + param.getString("EVT_DESCRIPTION"));

        if (event == 2005) { // 播放进度
            if (!seeking) {
                // Both values are formatted as seconds, so 75 shows 01:15.
                int progress = param.getInt("EVT_PLAY_PROGRESS");
                int max = param.getInt("EVT_PLAY_DURATION");
                long curTS = System.currentTimeMillis();
                // 两次刷新至少间隔500ms
                if (Math.abs(curTS - lastSeekTime) < 500) return;
                lastSeekTime = curTS;
                if (view.getSeekBar() != null) {
                    view.getSeekBar().setProgress(progress);
                }
                // In status 1, progressTask owns the time text.
                if (roomStatusNum != 1) {
                    String duration = String.format("%02d:%02d", progress / 60, progress % 60);
                    view.setCurrentTime(duration);
                    duration = String.format("%02d:%02d", max / 60, max % 60);
                    view.setTotalTime(duration);
                }
                if (view.getSeekBar() != null) {
                    view.getSeekBar().setMax(max);
                }
            }
        } else {
            if (event == -2301 || event == 2006) {
                // In status 1 while playing, the player stops with ING kept and is started again
                // after RETRY_TIME.
                if (roomStatusNum == 1) {
                    if (playState == ROOM_PLAY_ING) {
                        stopPlayer(true);
                        scheduleRetry();
                        return;
                    }
                }
                stopPlayer(false);
                // The cover comes back only outside statuses 1 and 2.
                if (roomStatusNum != 1) {
                    if (roomStatusNum != 2) {
                        view.setCoverVisibility(View.VISIBLE);

                        view.setCurrentTime("00:00");
                    }
                }
                if (view.getSeekBar() != null) {
                    view.getSeekBar().setProgress(0);
                }
            } else if (event == 2007) {
                if (roomStatusNum != 1) {
                    view.showBuffering();
                }
            }
            // -2301 is excluded here because the branch above has already handled it.
            if (event < 0 && event != -2301) {
                if (roomStatusNum == 1 && playState == ROOM_PLAY_ING) {
                    stopPlayer(true);
                    scheduleRetry();
                } else {
                    stopPlayer(false);
                    if (roomStatusNum != 1) {
                        if (roomStatusNum != 2) {
                            view.setCoverVisibility(View.VISIBLE);
                        }
                    }
                    if (view != null) {
                    }
                }
            } else if (event == 2004) {
                // Hides the cover and refreshes the views; in status 1 it also confirms ING after
                // a start that left CONTINNE.
                view.setCoverVisibility(View.GONE);
                view.refreshViews();
                if (roomStatusNum == 1) {
                    playState = ROOM_PLAY_ING;
                    view.setPlayState(playState);
                }
            }
        }
    }

    /**
     * Keeps at most one RETRY_PLAY queued, and none outside status 1, so the error paths in other
     * statuses only stop the player.
     */
    private void scheduleRetry() {
        handler.removeMessages(RETRY_PLAY);
        if (roomStatusNum == 1) {
            SxbLog.log("retryPlay", "start retrying,...");
            handler.sendEmptyMessageDelayed(RETRY_PLAY, RETRY_TIME);
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        StringBuilder sb = new StringBuilder();
        sb.append("Current status, CPU:").append(status.getString("CPU_USAGE"))
                .append(", RES:").append(status.getInt("VIDEO_WIDTH")).append("*").append(status.getInt("VIDEO_HEIGHT"))
                .append(", SPD:").append(status.getInt("NET_SPEED")).append("Kbps")
                .append(", FPS:").append(status.getInt("VIDEO_FPS"))
                .append(", ARA:").append(status.getInt("AUDIO_BITRATE")).append("Kbps")
                .append(", VRA:").append(status.getInt("VIDEO_BITRATE")).append("Kbps");
        SxbLog.log("LiveMettingPresenter_TAG", sb.toString());
        // A zero cache size together with zero net speed counts as one empty report.
        int bufferSize = status.getInt("CACHE_SIZE");
        SxbLog.log("LiveMettingPresenter_TAG", "bufferSize -= " + bufferSize);

        // The count is cumulative. It resets only after passing 20, so the 21st empty report,
        // consecutive or not, forces a stop: a retry in status 1, else the stream shows as paused.
        if (bufferSize == 0 && status.getInt("NET_SPEED") == 0) {
            ++errorCount;
        }

        // 长时间无数据时重新拉流
        if (errorCount > 20) {
            errorCount = 0;
            stopPlayer(roomStatusNum == 1);
            scheduleRetry();
        }
    }

    @Override
    public void onRequestDone(LiveRequest request) {
        appointed = !appointed;
        updateAppointButton();
        switch (request.getRequestId()) {
        case INTF_ROOM_REMIND_ON:
            broadcastState(1);
            break;
        case INTF_ROOM_REMIND_OFF:
            broadcastState(0);
            break;
        default:
            break;
        }
    }

    @Override
    public void onRequestFailed(LiveRequest request) {
    }


    /**
     * LocalBroadcastManager delivers the intent only to receivers in this app's process.
     */
    private void broadcastState(int state) {
        Intent intent = new Intent("ACTION_CHANGE_STATE");
        intent.putExtra("state", state);
        intent.putExtra("id", meetingId);

        LocalBroadcastManager.getInstance(view.getActivity()).sendBroadcast(intent);
    }

    private void showLoading() {
        if (view != null)
            if (view.getControlBar() != null) {
                view.getControlBar().setVisibility(View.VISIBLE);
            }
    }

    private void hideLoading() {
        if (view != null)
            if (view.getControlBar() != null) {
                view.getControlBar().setVisibility(View.GONE);
            }
    }

    /**
     * Does nothing when status equals roomStatusNum. Each pass clears any pending retry, records
     * the status and updates the view. The loop repeats only when status 2 has no record URL; that
     * case becomes status 5 with null content. Example: changeStatus(2, x) with an empty record
     * URL sets 2, loops, sets 5, shows the toast, then shows the cover and hides loading.
     */
    public <T> void changeStatus(int status, T content) {
        while (roomStatusNum != status) {
            handler.removeMessages(RETRY_PLAY);
            roomStatusNum = status;
            switch (status) {
            case 0: {
                long beginTime = roomInfo.getRecord().getBeginTime();
                view.showBeginTime(beginTime);
                showLoading();
                // Interrupting the previous poller leaves only one running. Its Runnable moves the
                // room to status 1 with the current playedTime.
                if (progressThread != null) {
                    progressThread.interrupt();
                    progressThread = null;
                }
                progressThread = PlaybackTicker.startPolling(handler, playUrl, new Runnable() {
                    @Override
                    public void run() {
                        changeStatus(1, playedTime);
                    }
                });
                return;
            }
            case 1:
                try {
                    // content is read through its text, so a Long or a numeric String works;
                    // anything else leaves playedTime as it was.
                    playedTime = Long.parseLong(String.valueOf(content));
                } catch (Exception ignored) {
                }

                view.startLive(playUrl, status);
                showLoading();
                return;
            case 2:
                if (roomInfo.getRecord().getLiveRecordUrl() != null && !roomInfo.getRecord().getLiveRecordUrl().isEmpty()) {
                    view.showReplay();
                    view.setPlayerType(status);
                    showLoading();
                    return;
                }
                // 没有回放地址时按回放生成中处理
                status = 5;
                content = null;
                continue;
            // Statuses 3, 4 and 5 and unknown values break out to the cover-and-hide steps below.
            // Statuses 0, 1 and 6, and status 2 with a URL, return before reaching them.
            case 3:
            case 4:
                ToastUtils.makeText(view.getActivity(), "该回放已被删除", Toast.LENGTH_SHORT);
                ToastUtils.show();
                break;
            case 5:
                ToastUtils.makeText(view.getActivity(), "回放生成中，先看看其他直播吧", Toast.LENGTH_SHORT);
                ToastUtils.show();
                break;
            case 6:
                view.showStatusMessage(String.valueOf(content));
                hideLoading();
                return;
            default:
                break;
            }
            view.setCoverVisibility(View.VISIBLE);
            hideLoading();
            break;
        }
    }
}
