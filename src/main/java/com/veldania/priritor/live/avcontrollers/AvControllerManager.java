package com.veldania.priritor.live.avcontrollers;

import com.tencent.av.sdk.AVRoomMulti;
import com.veldania.priritor.live.utils.SxbLog;

import java.util.ArrayList;

/**
 * 直播间的音视频画面：自己的 id、哪些成员有画面、本地画面的旋转角度。
 * 本机没有音视频 SDK，进不了音视频房间，这里只记下状态，没有画面可显示
 */
public class AvControllerManager {
    private static final String TAG = AvControllerManager.class.getSimpleName();

    private static AvControllerManager instance;

    private String selfId;
    /** 有画面的成员 */
    private final ArrayList<String> videoIds = new ArrayList<String>();
    private int rotation;
    private boolean paused;

    public static AvControllerManager getInstance() {
        if (instance == null) {
            instance = new AvControllerManager();
        }
        return instance;
    }

    /** 当前所在的音视频房间；没有音视频 SDK，一直为 null */
    public AVRoomMulti getRoom() {
        return null;
    }

    public void setSelfId(String id) {
        selfId = id;
    }

    public void setLocalHasVideo(boolean hasVideo, String id) {
        setRemoteHasVideo(hasVideo, id, 0);
    }

    /**
     * @param srcType 画面来源：0 本地摄像头，1 远端摄像头
     */
    public void setRemoteHasVideo(boolean hasVideo, String id, int srcType) {
        if (hasVideo && !videoIds.contains(id)) {
            videoIds.add(id);
        } else if (!hasVideo) {
            videoIds.remove(id);
        }
        SxbLog.i(TAG, "video of " + id + (hasVideo ? " on" : " off") + ", source " + srcType + ", not shown: no AV SDK");
    }

    public void closeMemberView(String id) {
        videoIds.remove(id);
    }

    /** 本地画面的旋转角度：0、90、180、270 */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void clearViews() {
        videoIds.clear();
    }

    public void onDestroy() {
        clearViews();
        selfId = null;
    }

    public void release() {
        instance = null;
    }
}
