/*
 * Holds one entry for the rolling and preview view lists, able to describe a preview, a live
 * broadcast or a replay in a single shape. It extends BaseDelegatedMod, so the same object can
 * also sit in lists typed by that base class. It adds preview fields, a category label, an image
 * ratio, an episode count, a duration, and the room, anchor and sort objects used for live
 * entries; every field has a plain getter and setter.
 */
package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;
import com.veldania.priritor.DontObfuscateInterface;

public class RollImgList extends BaseDelegatedMod  implements DontObfuscateInterface {

    /**
     * foreshowId : 预告id
     * liveThumb : 锁屏页预告、直播背景图
     * title : 预告的标题
     * url : 内容的url
     * blogId : 期次id
     * beginTime : 毫秒 预告开始时间
     * isHost :0:否，非0：是
     * isOpenRemind : 0：否，1:是
     * shortUrl : 短链地址
     * liveStatus : -1业务错误；0预告直播前，1直播中，2直播结束,3预约的直播被禁
     * category : 标签
     * imgRatio : 图片宽高比 (宽高比*10的整数值)
     * liveRoom, anchorInfo, sortInfo : 针对直播
     * liveNum ： 直播期数（预告）
     * timeSpan： 直播时长（直播和回放：毫秒）
     */

    private String category;
    private int foreshowId;
    private String liveThumb;
    private String title;
    private String url;
    private int blogId;
    /**
     * beginTime is a long so millisecond values fit without overflow.
     */
    private long beginTime;
    private int isHost;
    private int isOpenRemind;
    private String shortUrl;
    private int watchCount;
    /**
     * The documented range here also includes 3, which ForecastInfo's list does not; the setter
     * checks none of them.
     */
    private int liveStatus;
    /**
     * foreshowType is absent from the field list above but is handled like the other ints.
     */
    private int foreshowType;
    /**
     * Per the field list this is the width-to-height ratio times ten as an integer, so a 2:1 image
     * is 20 and dividing by 10f gives 2.0; detail finer than one decimal place is lost.
     */
    private int imgRatio;
    /**
     * anchorInfo, liveRoom and sortInfo apply to live entries and stay null unless set, so check
     * them before dereferencing.
     */
    private LiveAnchorInfo anchorInfo;
    private LiveRoom liveRoom;
    private LiveSortInfo sortInfo;
    /**
     * liveNum is an int here but a String in LiveSerieInfo.
     */
    private int liveNum;
    /**
     * As an int count of milliseconds, timeSpan tops out at 2147483647, about 24.8 days; a longer
     * duration would overflow.
     */
    private int timeSpan;

    public RollImgList(JsonObject json) {
        super(json);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public int getForeshowType() {
        return foreshowType;
    }

    public void setForeshowType(int foreshowType) {
        this.foreshowType = foreshowType;
    }

    public int getImgRatio() {
        return imgRatio;
    }

    public void setImgRatio(int imgRatio) {
        this.imgRatio = imgRatio;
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

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public LiveSortInfo getSortInfo() {
        return sortInfo;
    }

    public void setSortInfo(LiveSortInfo sortInfo) {
        this.sortInfo = sortInfo;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }
}
