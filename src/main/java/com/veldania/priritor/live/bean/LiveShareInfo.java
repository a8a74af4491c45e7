package com.veldania.priritor.live.bean;

import java.io.Serializable;

/**
 * 分享到私信的直播
 */
public class LiveShareInfo implements Serializable {
    private int avRoomId;
    private long blogId;
    private String hostId;
    private String liveId;
    private String hostName;
    private String title;
    private String avatar;
    private String pfAppName;

    public LiveShareInfo(int avRoomId, long blogId, String hostId, String liveId, String hostName) {
        this.avRoomId = avRoomId;
        this.blogId = blogId;
        this.hostId = hostId;
        this.liveId = liveId;
        this.hostName = hostName;
    }

    public int getAvRoomId() {
        return avRoomId;
    }

    public long getBlogId() {
        return blogId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getHostName() {
        return hostName;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPfAppName() {
        return pfAppName;
    }
}
