package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;

/**
 * 直播列表里的一场直播
 */
public class LiveListInfo extends BaseDelegatedMod {
    private String title;
    private String shortUrl;
    private LiveAnchorInfo anchorInfo;
    private LiveRoom liveRoom;
    private LiveSortInfo sortInfo;

    public LiveListInfo(JsonObject json) {
        super(json);
    }

    public String getTitle() {
        return title;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public LiveAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public LiveSortInfo getSortInfo() {
        return sortInfo;
    }
}
