package live.engine;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.av.TIMAvManager;
import com.veldania.priritor.live.model.LiveMeetMsgInfo;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.SxbLog;

import listeners.LiveRoomCallback;
import listeners.MessageCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间的 IM 群组：自定义命令按 {"userAction": 命令, "actionParam": 参数} 打包发到房间群组，
 * 收到的成员进房记下，供页面定时取走。直播 IM 服务是不在本机重建的外部主机，这里是它的简单替身：
 * 进群、发送在本机即完成（没有别的成员收到）；自己发的文字像房间回调送来的文字消息一样显示在自己的房间里
 * （普通文字 LiveRoomCallback.onPraiseSent，会议的自定义消息 18 MessageCallback.onMeetMessage）。
 * 摄像头、录制这些音视频操作只记下状态；请求看成员的画面即答应（LiveRoomCallback.onSpeakEnabled），仍没有画面。
 */
public class LiveImManager {
    private static final String TAG = LiveImManager.class.getName();

    private LiveRoomCallback roomCallback;
    private MessageCallback messageCallback;
    /** 房间群组 id */
    private String roomId;
    private boolean cameraOn;
    private boolean paused;
    /** 上次取走之后进房的成员 */
    private final ArrayList<MemberInfo> newMembers = new ArrayList<MemberInfo>();

    /**
     * @param roomCallback 房间里收到的消息（进房、礼物、点赞等）交给它；本机只有自己发的文字
     */
    public LiveImManager(final Context context, final LiveRoomCallback roomCallback) {
        this.roomCallback = roomCallback;
    }

    /**
     * 会议直播：会议消息（自定义消息 18）交给 messageCallback.onMeetMessage
     */
    public LiveImManager(final Context context, final LiveRoomCallback roomCallback,
                         final MessageCallback messageCallback) {
        this(context, roomCallback);
        this.messageCallback = messageCallback;
    }

    public final void setRoomId(final String roomId) {
        this.roomId = roomId;
    }

    public final void setRoomChannel(final String roomId) {
        this.roomId = roomId;
    }

    public final void joinGroup(final String roomId) {
        this.roomId = roomId;
        SxbLog.i(TAG, "join group " + roomId + ": joined locally, no IM SDK");
    }

    /**
     * 开始接收房间群组的消息
     */
    public final void prepare() {
        SxbLog.i(TAG, "listen to group " + roomId + ": nothing arrives but one's own sends, no IM SDK");
    }

    /**
     * 打包一条自定义消息，如 (7, "{...}") 为 {"userAction":7,"actionParam":"{...}"}
     */
    static String packCustomMessage(final int cmd, final String param) {
        JSONObject json = new JSONObject();
        try {
            json.put("userAction", cmd);
            json.put("actionParam", param == null ? "" : param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public final void sendCustomMessage(final int cmd, final String param) {
        sendCustomCmdWithCallback(cmd, param, null);
    }

    public final void sendCustomCmd(final int cmd, final String param) {
        sendCustomCmdWithCallback(cmd, param, null);
    }

    public final void sendCmd(final int cmd, final String param) {
        sendCustomCmdWithCallback(cmd, param, null);
    }

    public final void sendCustomCmdWithCallback(final int cmd, final String param,
                                                final TIMValueCallBack<TIMMessage> callback) {
        SxbLog.i(TAG, "send to group " + roomId + ": sent locally " + packCustomMessage(cmd, param));
        sent(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(new TIMMessage());
                }
                if (cmd == 18 && messageCallback != null) {
                    MySelfInfo me = MySelfInfo.getInstance();
                    messageCallback.onMeetMessage(me.getId(), me.getNickname(), me.getAvatar(),
                            new Gson().fromJson(param, LiveMeetMsgInfo.class), cmd);
                }
            }
        });
    }

    public final void sendGroupMessage(final TIMMessage message) {
        SxbLog.i(TAG, "send text to group " + roomId + ": sent locally");
        sent(new Runnable() {
            @Override
            public void run() {
                if (roomCallback != null) {
                    MySelfInfo me = MySelfInfo.getInstance();
                    roomCallback.onPraiseSent(me.getId(), message.getElement(0).getText(), me.getNickname());
                }
            }
        });
    }

    /** 像 SDK 一样稍后在主线程告知发送完成 */
    private void sent(final Runnable done) {
        new Handler(Looper.getMainLooper()).post(done);
    }

    /**
     * 取走上次之后进房的成员
     */
    public final ArrayList<MemberInfo> getNewMembers() {
        ArrayList<MemberInfo> members = new ArrayList<MemberInfo>(newMembers);
        newMembers.clear();
        return members;
    }

    public final void setCameraState(final boolean on) {
        cameraOn = on;
    }

    public final void onSurfaceCreated() {
        SxbLog.i(TAG, "no camera preview, camera " + (cameraOn ? "on" : "off") + (paused ? ", paused" : ""));
    }

    public final void focus(final Point point) {
        SxbLog.i(TAG, "focus at " + point + " ignored: no camera");
    }

    public final void requestViewList(final ArrayList<String> ids) {
        SxbLog.i(TAG, "request views of " + ids + ": granted locally, no picture");
        sent(new Runnable() {
            @Override
            public void run() {
                for (String id : ids) {
                    if (roomCallback != null) {
                        roomCallback.onSpeakEnabled(false, id);
                    }
                }
            }
        });
    }

    public final void startRecord(final TIMAvManager.RecordParam param) {
        SxbLog.i(TAG, "record failed: not connected");
    }

    public final void stopRecord() {
        SxbLog.i(TAG, "stop record: nothing recording");
    }

    public final void resume() {
        paused = false;
    }

    public final void pause() {
        paused = true;
    }

    /**
     * 主播结束直播，退出房间群组
     */
    public final void endLive(final boolean host) {
        quit(host);
    }

    /**
     * 退出房间群组
     *
     * @param host 主播退出时群组随之解散，进房成员一并清掉
     */
    public final void quit(final boolean host) {
        SxbLog.i(TAG, "quit group " + roomId + (host ? " as host" : ""));
        roomId = null;
        if (host) {
            newMembers.clear();
        }
    }

    public final void quitRoom(final boolean host) {
        quit(host);
    }

    public final void release() {
        quit(false);
        roomCallback = null;
        messageCallback = null;
    }
}
