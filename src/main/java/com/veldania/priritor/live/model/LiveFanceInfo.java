package com.veldania.priritor.live.model;

import com.veldania.priritor.DontObfuscateInterface;

import java.io.Serializable;

/**
 * 粉丝 / 关注列表里的一个用户
 */
public class LiveFanceInfo implements DontObfuscateInterface, Serializable {
    private String userId;
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
