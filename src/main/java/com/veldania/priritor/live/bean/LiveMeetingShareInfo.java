package com.veldania.priritor.live.bean;

import java.io.Serializable;

/**
 * 分享到私信的会议直播
 */
public class LiveMeetingShareInfo implements Serializable {
    private String foreshowId;
    private String bigImage;
    private String title;
    private String avatar;

    public LiveMeetingShareInfo(String foreshowId, String bigImage) {
        this.foreshowId = foreshowId;
        this.bigImage = bigImage;
    }

    public String getForeshowId() {
        return foreshowId;
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }
}
