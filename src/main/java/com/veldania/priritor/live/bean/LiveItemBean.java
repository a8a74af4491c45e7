/*
 * Holds the fields of one live-stream list entry as a mutable bean. Each private field has a plain
 * getter and setter that store and return the value as given, with no checks, copying or derived
 * values. It extends BaseListData so it can sit in that list module's data. Nothing in this class
 * ties the fields together, and int fields such as liveStatus and isPrivate carry no meaning of
 * their own here.
 */
package com.veldania.priritor.live.bean;

import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveRoom;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.module.listmodule.BaseListData;

import java.util.List;
import java.util.Map;

/**
 * 封装直播item
 */
public class LiveItemBean extends BaseListData {
    
    private String   coverImage;    //封面图
    private String   liveId;    
    private String   foreshowId;
    private int      liveStatus;            //直播状态
    /**
     * liveThump here and liveThumb below are two separate fields with separate accessors; setting
     * one leaves the other unchanged, so a reader must use whichever one was filled.
     */
    private String   liveThump;            //直播缩略图
    private LiveRoom liveRoom;
    private String   liveThumb;
    private LiveSortInfo  sortInfo; //分类角标
    private int       isPrivate;
    private int       watchCount;   //观看人数
    /**
     * The list is stored and returned by reference, so later changes a caller makes to it show
     * through the getter; it is null until a setter is called.
     */
    private List<String> liveRecordUrl;    //录播url
    
    private String   shortUrl;      //直播分享URL
    private LiveAnchorInfo anchorInfo;  // 主播信息
    /**
     * An int holds no fraction, so a ratio such as 1.5 must be scaled or rounded by the caller
     * before it is set here.
     */
    private int imgRatio;           //图片高宽比例
    /**
     * Kept by reference like liveRecordUrl: the map passed to setTitleIcon is the same one
     * getTitleIcon returns.
     */
    private Map<String,String> titleIcon; //标题角标
    
    public String getLiveThump() {
        return liveThump;
    }
    public void setLiveThump(String liveThump) {
        this.liveThump = liveThump;
    }
    
    
    public Map<String, String> getTitleIcon() {
        return titleIcon;
    }
    public void setTitleIcon(Map<String, String> titleIcon) {
        this.titleIcon = titleIcon;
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
    public String getShortUrl() {
        return shortUrl;
    }
    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }
    public List<String> getLiveRecordUrl() {
        return liveRecordUrl;
    }
    public void setLiveRecordUrl(List<String> liveRecordUrl) {
        this.liveRecordUrl = liveRecordUrl;
    }
    public String getCoverImage() {
        return coverImage;
    }
    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
    public String getLiveId() {
        return liveId;
    }
    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
    public int getLiveStatus() {
        return liveStatus;
    }
    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }
    public LiveRoom getLiveRoom() {
        return liveRoom;
    }
    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }
    public String getForeshowId() {
        return foreshowId;
    }
    public void setForeshowId(String foreshowId) {
        this.foreshowId = foreshowId;
    }
    public String getLiveThumb() {
        return liveThumb;
    }
    public void setLiveThumb(String liveThumb) {
        this.liveThumb = liveThumb;
    }
    public LiveSortInfo getSortInfo() {
        return sortInfo;
    }
    public void setSortInfo(LiveSortInfo sortInfo) {
        this.sortInfo = sortInfo;
    }
    public int getIsPrivate() {
        return isPrivate;
    }
    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }
    public int getWatchCount() {
        return watchCount;
    }
    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }
    
}
