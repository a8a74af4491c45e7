package com.veldania.priritor.live.model;

/**
 * 收到的礼物：礼物、送礼的人、主播的魅力值
 */
public class GiftWithUerInfo {
    private GiftInfo giftInfo;
    private LiveUserInfo userInfo;
    private HostInfocharmCount anchorInfo;

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public LiveUserInfo getUserInfo() {
        return userInfo;
    }

    public HostInfocharmCount getAnchorInfo() {
        return anchorInfo;
    }
}
