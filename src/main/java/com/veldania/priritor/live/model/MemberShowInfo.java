package com.veldania.priritor.live.model;

/**
 * 礼物动效里显示的送礼成员
 */
public class MemberShowInfo {
    private String userId;
    private String nickname;
    private String userImage;

    public MemberShowInfo(String userId, String nickname, String userImage) {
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
}
