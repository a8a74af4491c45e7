package com.veldania.priritor.live.model;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * 交给直播模块的当前用户（转成 json）
 */
public class LiveCurrentUserInfo implements DontObfuscateInterface {
    private String userId;
    private String nickname;
    private String image;
    private String userName;
    private String token;
    private String opId;
    private String openId;
    private String privateKey;
    private String appId;

    public LiveCurrentUserInfo(String userId, String nickname, String image, String userName, String token, String opId,
            String openId, String privateKey, String appId) {
        this.userId = userId;
        this.nickname = nickname;
        this.image = image;
        this.userName = userName;
        this.token = token;
        this.opId = opId;
        this.openId = openId;
        this.privateKey = privateKey;
        this.appId = appId;
    }
}
