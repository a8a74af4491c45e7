package com.veldania.priritor.live.model;

import java.io.Serializable;

/**
 * 主播信息
 */
public class LiveAnchorInfo implements Serializable {
    private String userId;
    private String nickname;
    private String userImage;
    private int fansCount;
    private int followCount;

    public LiveAnchorInfo(String userId, String nickname, String userImage) {
        this.userId = userId;
        this.nickname = nickname;
        this.userImage = userImage;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserImage() {
        return userImage;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }
}
