/*
 * Holds one foreshow (preview) entry and extends BaseDelegatedMod, so it can sit in lists typed by
 * that base class beside other item kinds. It adds the preview's id, image, title, links, start
 * time, host and reminder flags, viewer count, status, sort info and type. Every field is a plain
 * value with an unchecked getter and setter, and the constructor only forwards the JsonObject to
 * the base class.
 */
package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;

public class ForecastInfo extends BaseDelegatedMod {

    /**
     * foreshowId : 预告id
     * liveThumb : 图片,用于播前播后显示
     * title : 此处是预告标题
     * url : 预告内容web h5地址
     * blogId : 期次号
     * beginTime : 预告开始时间时间戳
     * isHost : 是否是发布者，0、否，非0、是
     * isOpenRemind : 是否设置了开始前提醒，0、否，1、是
     * shortUrl : 短链地址,分享时使用
     * watchCount : 观看人数,null或[]显示 没有人观看过
     * liveStatus : -1业务错误;0,预告直播前状态;1,直播中状态;2,直播结束;
     * sortInfo:排序的相关信息主要包括排序的标签
     * foreshowType:1系列预告，0普通预告
     */
    private int foreshowId;
    private String liveThumb;
    private String title;
    private String url;
    private int blogId;
    /**
     * A long is needed here: a millisecond timestamp such as 1472615029158 is far above the int
     * maximum of 2147483647.
     */
    private long beginTime;
    /**
     * The flags are ints rather than booleans, so whatever int a caller stores, negatives
     * included, passes through unchanged.
     */
    private int isHost;
    private int isOpenRemind;
    private String shortUrl;
    /**
     * Being a primitive int, this field cannot hold the null the field list mentions; an
     * unassigned count reads as 0.
     */
    private int watchCount;
    /**
     * The setter stores any int, so values outside the documented -1 to 2 are not rejected here.
     */
    private int liveStatus;
    private LiveSortInfo sortInfo;
    private int foreshowType;


    public ForecastInfo(JsonObject json) {
        super(json);
    }

    public int getForeshowId() {
        return foreshowId;
    }

    public void setForeshowId(int foreshowId) {
        this.foreshowId = foreshowId;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public void setLiveThumb(String liveThumb) {
        this.liveThumb = liveThumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getBlogId() {
        return blogId;
    }

    public void setBlogId(int blogId) {
        this.blogId = blogId;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public int getIsHost() {
        return isHost;
    }

    public void setIsHost(int isHost) {
        this.isHost = isHost;
    }

    public int getIsOpenRemind() {
        return isOpenRemind;
    }

    public void setIsOpenRemind(int isOpenRemind) {
        this.isOpenRemind = isOpenRemind;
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

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public LiveSortInfo getSortInfo() {
        return sortInfo;
    }

    public void setSortInfo(LiveSortInfo sortInfo) {
        this.sortInfo = sortInfo;
    }


    public int getForeshowType() {
        return foreshowType;
    }

    public void setForeshowType(int foreshowType) {
        this.foreshowType = foreshowType;
    }
}
