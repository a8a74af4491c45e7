package com.veldania.priritor.live.model;

/**
 * 礼物
 */
public class GiftInfo {
    private String giftId;
    private String giftName;
    private float giftPrice;
    private String imageUrl;
    private int giftCount;
    private int limitCount;
    private int currentCount;

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public float getGiftPrice() {
        return giftPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }
}
