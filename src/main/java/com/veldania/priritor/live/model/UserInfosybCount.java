package com.veldania.priritor.live.model;

import com.veldania.priritor.DontObfuscateInterface;

import java.io.Serializable;

/**
 * 送礼后送礼用户的搜悦币余额（礼物打赏结果里的 userInfo）
 */
public class UserInfosybCount implements DontObfuscateInterface, Serializable {
    private float sybCount;
}
