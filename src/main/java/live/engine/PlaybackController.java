package live.engine;

import android.os.Bundle;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.veldania.priritor.live.utils.SxbLog;

import ui.MeetingView;

/**
 * 会议直播的回放：play 准备好地址和起始秒数，toggle 开始 / 暂停 / 继续，播放进度以"分:秒"交给 PlaybackListener
 */
public class PlaybackController implements ITXLivePlayListener {
    private static final String TAG = PlaybackController.class.getSimpleName();

    public interface PlaybackListener {
        void onCurrentTime(String time);

        void onTotalTime(String time);
    }

    private final MeetingPresenter presenter;
    private final MeetingView view;
    private final TXLivePlayer player;
    private PlaybackListener listener;
    private String url;
    private int startTime;
    private boolean started;
    private boolean playing;

    public PlaybackController(MeetingPresenter presenter, MeetingView view, TXLivePlayer player) {
        this.presenter = presenter;
        this.view = view;
        this.player = player;
    }

    public void init() {
        player.setPlayerView(view.getVideoView());
        player.setRenderMode(1);
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /** 准备回放，toggle 时才开始播 */
    public void play(String url, int startSeconds) {
        this.url = url;
        startTime = startSeconds;
        started = false;
        playing = false;
        listener.onCurrentTime(format(startSeconds));
    }

    /**
     * @return 开始播放失败时为 false
     */
    public boolean toggle() {
        if (!started) {
            // isValidPlayUrl 按地址定出点播的协议
            if (!presenter.isValidPlayUrl(url, 2)) {
                return false;
            }
            player.setPlayListener(this);
            started = player.startPlay(url, presenter.playProtocol) == 0;
            if (started && startTime > 0) {
                player.seek(startTime);
            }
            playing = started;
            return started;
        }
        if (playing) {
            player.pause();
        } else {
            player.resume();
        }
        playing = !playing;
        return true;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == 2005) { // 播放进度
            listener.onCurrentTime(format(param.getInt("EVT_PLAY_PROGRESS")));
            listener.onTotalTime(format(param.getInt("EVT_PLAY_DURATION")));
        } else if (event == 2006 || event < 0) { // 播完或出错，下次 toggle 从头播
            started = false;
            playing = false;
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        SxbLog.log(TAG, "speed " + status.getInt("NET_SPEED") + "Kbps");
    }

    private static String format(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
