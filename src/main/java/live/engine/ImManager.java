package live.engine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.SxbLog;

import listeners.ListCallback;

import java.util.ArrayList;

/**
 * 直播间的音视频房间：主播建房、观众进房、推流时开始和结束，退出与释放。
 * 音视频服务是不在本机重建的外部主机，这里是它的简单替身：进房在本机即完成（ListCallback.onItemFocused），
 * 没有画面；观众进房后像主机一样告知主播的摄像头已开（广播 ACTION_CAMERA_OPEN_IN_LIVE）；退出即完成（onItemToggled）
 */
public class ImManager {
    private static final String TAG = ImManager.class.getSimpleName();

    private Context context;
    private ListCallback callback;
    /** 音视频画面所在的布局 */
    private View videoLayer;

    public ImManager(Context context, ListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** 主播创建并进入房间 */
    public void enterRoom() {
        SxbLog.i(TAG, "create room " + CurLiveInfo.getRoomNum() + ": entered locally, no AV SDK");
        entered();
    }

    /** 观众进入房间 */
    public void joinRoom() {
        SxbLog.i(TAG, "join room " + CurLiveInfo.getRoomNum() + ": entered locally, no AV SDK");
        entered();
    }

    /** 会议推流：进入房间 */
    public void start() {
        joinRoom();
    }

    /** 像 SDK 一样稍后在主线程以自己在房间中的身份（1 主播，0 观众）告知进房完成，观众随后得知主播的摄像头开着 */
    private void entered() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onItemFocused(MySelfInfo.getInstance().getIdStatus(), true);
                    if (MySelfInfo.getInstance().getIdStatus() != 1) {
                        ArrayList<String> ids = new ArrayList<String>();
                        ids.add(CurLiveInfo.getHostID());
                        context.sendBroadcast(new Intent("com.veldania.priritor.live.ACTION_CAMERA_OPEN_IN_LIVE").putStringArrayListExtra("ids", ids));
                    }
                }
            }
        });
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
