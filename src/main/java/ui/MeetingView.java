package ui;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 会议直播页面，MeetingPresenter 通过它取控件、切换播放状态。
 * 页面实现前一组方法；后一组是 MeetingPresenter 用的名字，转到前一组。
 */
public interface MeetingView {

    Activity getActivity();

    String getLiveId();

    TXCloudVideoView getVideoView();

    SeekBar getSeekBar();

    View getPlayButton();

    TextView getOnlyHostButton();

    /** 播放控制栏 */
    View getOuterController();

    /** 视频区域，点它重试 */
    View getVideoContainer();

    /** 评论开关 */
    ImageView getCommitImageView();

    /** 简介按钮 */
    View getOptionsDescView();

    /** 预约按钮 */
    TextView getForeshowButton();

    /** 横竖屏切换按钮 */
    View getRotateButton();

    /** 当前方向，1 为竖屏 */
    int getScreenOrientation();

    /** 距开播 millis（时间点）的倒计时 */
    void showCountdown(long millis);

    /** 开始播直播，videoType 为房间状态 */
    void startPlay(String url, int videoType);

    void startReplay();

    /** 播放中、暂停、结束等 */
    void updatePlayState(int state);

    /** 房间状态：0 预告，1 直播中，2 回放 */
    void updateRoomStatus(int roomStatus);

    void setPlayPosition(String start);

    void setDurationText(String total);

    void setErrorImageVisibility(int visibility);

    void setCommentVisible(boolean show);

    void setOnlyHost(boolean onlyHost);

    void showDescription();

    void toggleOrientation();

    void showPauseReason(String reason);

    void showErrorAndExit(String reason);

    void showLoading();

    void hideLoading();

    void onPlayerExit(boolean finish);

    default View getControlBar() {
        return getOuterController();
    }

    default View getVideoArea() {
        return getVideoContainer();
    }

    default ImageView getCommentButton() {
        return getCommitImageView();
    }

    default View getIntroButton() {
        return getOptionsDescView();
    }

    default TextView getAppointButton() {
        return getForeshowButton();
    }

    default View getMoreButton() {
        return getRotateButton();
    }

    default void showBeginTime(long beginTime) {
        showCountdown(beginTime);
    }

    default void startLive(String playUrl, int status) {
        startPlay(playUrl, status);
    }

    default void showReplay() {
        startReplay();
    }

    default void setPlayState(int playState) {
        updatePlayState(playState);
    }

    default void setPlayerType(int playerType) {
        updateRoomStatus(playerType);
    }

    default void setCurrentTime(String time) {
        setPlayPosition(time);
    }

    default void setTotalTime(String time) {
        setDurationText(time);
    }

    default void setCoverVisibility(int visibility) {
        setErrorImageVisibility(visibility);
    }

    default void setCommentOpen(boolean open) {
        setCommentVisible(open);
    }

    default void showIntro() {
        showDescription();
    }

    default void showMore() {
        toggleOrientation();
    }

    default void showStatusMessage(String message) {
        showPauseReason(message);
    }

    default void showErrorMessage(String message) {
        showErrorAndExit(message);
    }

    default void showBuffering() {
        showLoading();
    }

    /** 播放准备好、开始出画面时 */
    default void refreshViews() {
        hideLoading();
    }
}
