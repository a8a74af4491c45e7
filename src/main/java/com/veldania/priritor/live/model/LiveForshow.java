/*
 * Holds a preview entry carrying an id, background and thumbnail images, title, share link,
 * reservation count, sort info, anchor info, live room, start time and a duration. It extends
 * BaseDelegatedMod so it can appear in the shared item lists, and its constructor only forwards
 * the JsonObject to the base class. Every field has an unchecked getter and setter.
 */
package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;

/**
 * foreshowId is a String in this class, while ForecastInfo and RollImgList keep it as an int, so
 * ids compared across these classes need converting first.
 */
public class LiveForshow extends BaseDelegatedMod {
    /**
     * foreshowId : 预告id
     * liveBg : 直播背景图
     * liveThumb : 直播缩略图
     * title : 预告的标题
     * shortUrl : 短链地址
     * watchCount : 预约人数
     * sortInfo : "sortInfo":{"pvCount":1, 查看人数
     *            "traceCount":0, 足迹人数
     *            "commentCount":0, 评论人数
     *            "praiseCount":2}
     */

    private String foreshowId;
    private String liveBg;
    private String liveThumb;
    private String title;
    private String shortUrl;
    private int watchCount;
    private LiveSortInfo sortInfo;
    /**
     * anchorInfo and liveRoom are nested objects that stay null until set, so reading their
     * members needs a null check.
     */
    private LiveAnchorInfo anchorInfo;
    private LiveRoom liveRoom;
    /**
     * beginTime is a String here, unlike the long timestamps in ForecastInfo and RollImgList, so
     * ordering or arithmetic on it needs parsing first.
     */
    private String beginTime;
    /**
     * timeSpan is a long, and no unit is stated anywhere in this class.
     */
    private long timeSpan;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public LiveForshow(JsonObject json) {
        super(json);
    }

    public LiveAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(LiveAnchorInfo anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public String getLiveBg() {
        return liveBg;
    }

    public void setLiveBg(String liveBg) {
        this.liveBg = liveBg;
    }

    public String getForeshowId() {
        return foreshowId;
    }

    public void setForeshowId(String foreshowId) {
        this.foreshowId = foreshowId;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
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

    public LiveSortInfo getSortInfo() {
        return sortInfo;
    }

    public void setSortInfo(LiveSortInfo sortInfo) {
        this.sortInfo = sortInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public long getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }
}
