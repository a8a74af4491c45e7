package com.veldania.priritor.live.model;

import java.io.Serializable;

/**
 * 直播间里的用户：主播或送礼的人
 */
public class LiveUserInfo implements Serializable {
    private String userId;
    private String nickname;
    private String userImage;
    private int charmCount; // 魅力值

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserImage() {
        return userImage;
    }

    public int getCharmCount() {
        return charmCount;
    }
}
