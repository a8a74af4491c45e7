/*
 * Result of a gift action, made of an int status plus three model objects: the gift (GiftInfo), a
 * user's counts (UserInfosybCount) and the anchor's counts (HostInfocharmCount). The constructor
 * only passes the JsonObject to BaseResponse. The getters return the stored references as they
 * are, so each object field is null until set, and status is 0 until set.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.GiftInfo;
import com.veldania.priritor.live.model.HostInfocharmCount;
import com.veldania.priritor.live.model.UserInfosybCount;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveGiftRewordStatus extends BaseResponse{

    private int status;
    private GiftInfo giftInfo;
    private UserInfosybCount userInfo;
    private HostInfocharmCount anchorInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

    public LiveGiftRewordStatus(JsonObject json){
        super(json);
    }

    public UserInfosybCount getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfosybCount userInfo) {
        this.userInfo = userInfo;
    }

    public HostInfocharmCount getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(HostInfocharmCount anchorInfo) {
        this.anchorInfo = anchorInfo;
    }
}
