package live.engine;

import android.content.Context;

import com.google.gson.JsonObject;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.ToastUtils;

import listeners.TimerCallback;

/**
 * 会议直播推流：按预告 id 取推流地址（TimerCallback.onFailed 交回 liveId、房间号、地址），推流，结束直播。
 * 推流 SDK 是不在本机重建的外部主机：推流在本机即开始，没有画面，什么也推不出去
 */
public class PushManager implements ResponseListener {
    private static final String TAG = PushManager.class.getSimpleName();
    private static final int REQUEST_PUSH_URL = 10040;

    private final Context context;
    private final TXCloudVideoView videoView;
    private TimerCallback listener;
    /** 已推流的秒数，由同步消息校正 */
    private long timeSpan;
    private boolean frontCamera;

    public PushManager(Context context, TXCloudVideoView videoView) {
        this.context = context;
        this.videoView = videoView;
    }

    public void setListener(TimerCallback listener) {
        this.listener = listener;
    }

    /** 推流之前初始化推流 SDK */
    public static void initPusher() {
        SxbLog.i(TAG, "no pusher SDK");
    }

    /** 秒数显示为 时:分:秒 */
    public static String formatTime(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public void requestPushUrl(int foreShowId) {
        LiveRequest request = new LiveRequest(REQUEST_PUSH_URL, this) {
            @Override
            public String getUrl() {
                return "live/pgc/push.url.groovy";
            }
        };
        request.addParams("foreshowId", String.valueOf(foreShowId));
        request.addParams("userId", MySelfInfo.getInstance().getId());
        RequestSender.getInstance().sendRequest(context, request);
    }

    @Override
    public void onRequestSucceeded(LiveRequest request) {
        JsonObject body = request.getResponse().getBodyJsonObject();
        listener.onFailed(body.get("liveId").getAsString(), body.get("chatId").getAsInt(),
                body.get("pushUrl").getAsString());
    }

    @Override
    public void onRequestFailed(LiveRequest request) {
        ToastUtils.show(context, R.string.network_error);
        listener.onPushFinish();
    }

    public void startPush(String pushUrl) {
        SxbLog.i(TAG, "push to " + pushUrl + ": started locally, no pusher SDK, nothing is pushed");
    }

    public void stopPush() {
        SxbLog.i(TAG, "stop push after " + formatTime(timeSpan));
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        SxbLog.i(TAG, "switch to " + (frontCamera ? "front" : "back") + " camera: no pusher SDK");
    }

    /**
     * @return 闪光灯是否处于关闭状态；没有推流 SDK，打不开闪光灯
     */
    public boolean toggleFlash() {
        return true;
    }

    /**
     * 结束会议直播
     *
     * @param endType 2 暂停，3 结束
     */
    public void endLive(int foreShowId, int endType, String reason) {
        LiveRequest request = new LiveRequest(0, null) {
            @Override
            public String getUrl() {
                return "live/pgc/push.end.groovy";
            }
        };
        request.addParams("foreshowId", String.valueOf(foreShowId));
        request.addParams("type", String.valueOf(endType));
        request.addParams("reason", reason);
        RequestSender.getInstance().sendRequest(context, request);
    }

    public void onResume() {
        videoView.onResume();
    }

    public void onPause() {
        videoView.onPause();
    }

    public void onStop() {
        videoView.onPause();
    }

    public void onDestroy() {
        videoView.onDestroy();
    }
}
