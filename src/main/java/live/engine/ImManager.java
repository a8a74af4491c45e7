package live.engine;

import android.content.Context;
import android.view.View;

import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.utils.SxbLog;

import listeners.ListCallback;

/**
 * 直播间的音视频房间：主播建房、观众进房、推流时开始和结束，退出与释放。
 * 本机没有音视频 SDK，进房都以失败告知页面（ListCallback.onItemRemoved）；退出即完成（onItemToggled）
 */
public class ImManager {
    private static final String TAG = ImManager.class.getSimpleName();

    private ListCallback callback;
    /** 音视频画面所在的布局 */
    private View videoLayer;

    public ImManager(Context context, ListCallback callback) {
        this.callback = callback;
    }

    /** 主播创建并进入房间 */
    public void enterRoom() {
        SxbLog.i(TAG, "create room " + CurLiveInfo.getRoomNum() + " failed: no AV SDK");
        enterFailed();
    }

    /** 观众进入房间 */
    public void joinRoom() {
        SxbLog.i(TAG, "join room " + CurLiveInfo.getRoomNum() + " failed: no AV SDK");
        enterFailed();
    }

    /** 会议推流：进入房间 */
    public void start() {
        joinRoom();
    }

    private void enterFailed() {
        if (callback != null) {
            callback.onItemRemoved(LiveImManager.ERR_NOT_CONNECTED);
        }
    }

    public void initAvUILayer(View layer) {
        videoLayer = layer;
    }

    /** 主播结束直播，退出房间 */
    public void quitLive() {
        quitRoom();
    }

    public void quitRoom() {
        SxbLog.i(TAG, "quit room " + CurLiveInfo.getRoomNum());
        if (callback != null) {
            callback.onItemToggled(0, true);
        }
    }

    public void stop() {
        quitRoom();
    }

    public void release() {
        callback = null;
        videoLayer = null;
    }
}
