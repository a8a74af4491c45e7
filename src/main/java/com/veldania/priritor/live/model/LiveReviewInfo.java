package com.veldania.priritor.live.model;

import java.io.Serializable;

/**
 * 直播回看
 */
public class LiveReviewInfo implements Serializable {
    private String liveId;
    private String foreshowId;	// 旧的直播用预告id
    private String title;
    private String liveBg;
    private String liveThumb;
    private String shortUrl;
    private int watchCount;
    private LiveAnchorInfo anchorInfo;
    private LiveRoom liveRoom;
    private LiveSortInfo sortInfo;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getForeshowId() {
        return foreshowId;
    }

    public void setForeshowId(String foreshowId) {
        this.foreshowId = foreshowId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLiveBg() {
        return liveBg;
    }

    public void setLiveBg(String liveBg) {
        this.liveBg = liveBg;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public void setLiveThumb(String liveThumb) {
        this.liveThumb = liveThumb;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public LiveAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(LiveAnchorInfo anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public LiveSortInfo getSortInfo() {
        return sortInfo;
    }
}
