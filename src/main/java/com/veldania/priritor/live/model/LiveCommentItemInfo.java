package com.veldania.priritor.live.model;

import java.io.Serializable;

/**
 * 会议直播的一条评论内容
 */
public class LiveCommentItemInfo implements Serializable {
    private String userId;
    private String nickname;
    private String userImage;
    private String message;
    private int role;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getMessage() {
        return message;
    }

    public int getRole() {
        return role;
    }
}
