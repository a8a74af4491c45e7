package com.veldania.priritor.live.model;

import com.veldania.priritor.DontObfuscateInterface;

import java.io.Serializable;

/**
 * 回放评论的内容：聊天、评论带发送者与消息，送礼带送礼的人、礼物与数量
 */
public class LiveRecordCommentItemInfo implements DontObfuscateInterface, Serializable {
    private String userId;
    private String nickname;
    private String userImage;
    private String message;
    private LiveUserInfo userInfo;
    private GiftInfo giftInfo;
    private int giftCount;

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

    public LiveUserInfo getUserInfo() {
        return userInfo;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public int getGiftCount() {
        return giftCount;
    }
}
