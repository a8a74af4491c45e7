/*
 * Serializable description of a live series: its id, title, description, episode count, follower
 * count, thumbnail and follow status. Every field has a plain getter and setter, and toString
 * renders all of them in one line for logging.
 */
package com.veldania.priritor.live.model;

import com.veldania.priritor.DontObfuscateInterface;

import java.io.Serializable;

public class LiveSerieInfo  implements DontObfuscateInterface , Serializable {

    /**
     * liveSerieId : 系列直播id
     * title : 系列直播标题
     * description : 系列直播描述
     * liveNum : 直播期数
     * watchCount : 关注数
     * liveThumb : 缩略图
     * userForeshowStatus : 系列特别关注状态,0:未特别关注,1:已经特别关注
     */
    private int userForeshowStatus;
    private String liveSerieId;
    private String title;
    private String description;
    /**
     * liveNum and watchCount are Strings here, so counting or sorting by them needs parsing,
     * unlike the int counts in the other models.
     */
    private String liveNum;
    private String watchCount;
    private String liveThumb;

    /**
     * The getter returns the stored int as is; nothing limits it to the documented 0 and 1.
     */
    public int getUserForeshowStatus() {
        return userForeshowStatus;
    }

    public void setUserForeshowStatus(int userForeshowStatus) {
        this.userForeshowStatus = userForeshowStatus;
    }

    public String getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(String liveNum) {
        this.liveNum = liveNum;
    }

    public String getLiveSerieId() {
        return liveSerieId;
    }

    public void setLiveSerieId(String liveSerieId) {
        this.liveSerieId = liveSerieId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public void setLiveThumb(String liveThumb) {
        this.liveThumb = liveThumb;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, but liveNum and watchCount are printed bare
        // even though they are Strings, and a null field prints as null; with title A and liveNum
        // 3 the output contains title='A' and liveNum=3.
        return "LiveSerieInfo{" +
                "userForeshowStatus=" + userForeshowStatus +
                ", liveSerieId='" + liveSerieId + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", liveNum=" + liveNum +
                ", watchCount=" + watchCount +
                ", liveThumb='" + liveThumb + '\'' +
                '}';
    }
}
