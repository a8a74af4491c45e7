/*
 * Profile data for a user: fan and follow counts, a follow flag, a charm count, two separate role
 * ints and a signature string. The constructor only passes the JsonObject to BaseResponse, and the
 * ints stay 0 until set.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveUserInfoResp extends BaseResponse {
    private int fansCount;
    private int followCount;
    private int isFollow;//0/1
    private int charmCount; //魅力
    /**
     * myRole and role are separate ints with separate accessors. The code does not link them, so
     * each must be set and read on its own.
     */
    private int myRole;
    private String signature; //主播签名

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

    public int getIsFollow() {
        return isFollow;
    }
    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getCharmCount() {
        return charmCount;
    }
    public void setCharmCount(int charmCount) {
        this.charmCount = charmCount;
    }

    /**
     * Declared apart from the other fields but handled the same way: a plain int that stays 0
     * until set.
     */
    private int role;
    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getMyRole() {
        return myRole;
    }

    public void setMyRole(int myRole) {
        this.myRole = myRole;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public LiveUserInfoResp(JsonObject json) {
        super(json);
    }
}
