// Stand-in for the Tencent Weibo SDK: the signed-in account (its access token).
package com.tencent.weibo.sdk.android.model;

public class AccountModel {
    private final String accessToken;

    public AccountModel(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
