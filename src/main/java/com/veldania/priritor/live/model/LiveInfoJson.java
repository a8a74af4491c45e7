package com.veldania.priritor.live.model;

import java.io.Serializable;

/**
 * 直播间的直播记录：房间、标题、状态与播放地址
 */
public class LiveInfoJson implements Serializable {
    private String liveId;
    private int roomId;
    private String title;
    private String brief; // 简介
    private String liveBg;
    private String shortUrl;
    private int liveStatus; // 1 直播中, 2 已删除
    private int watchCount;
    private int degreeFixed;
    private long timeSpan; // 已直播的秒数
    private long beginTime;
    private int role; // 当前用户在房间里的角色
    private int isOpenRemind; // 1 已开启预约
    private String playUrl;
    private String liveRecordUrl; // 回放地址
    private int pgcStatus; // 会议直播的状态
    private String msg; // 状态 6 时的提示

    public String getLiveId() {
        return liveId;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getLiveBg() {
        return liveBg;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public int getDegreeFixed() {
        return degreeFixed;
    }

    public long getTimeSpan() {
        return timeSpan;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public int getRole() {
        return role;
    }

    public int getIsOpenRemind() {
        return isOpenRemind;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getLiveRecordUrl() {
        return liveRecordUrl;
    }

    public int getPgcStatus() {
        return pgcStatus;
    }

    public String getMsg() {
        return msg;
    }
}
