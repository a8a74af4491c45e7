package com.veldania.priritor.live.model;

/**
 * 禁言 / 设置管理员的消息
 */
public class LiveSilenceAndAdminMsgInfo {
    private int type;	// 1 禁言, 2 设为管理员, 3 取消管理员
    private String userId;
    private String nickName;
    private String userImage;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
