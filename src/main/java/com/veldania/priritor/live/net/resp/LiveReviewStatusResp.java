/*
 * Describes a recorded live session: its anchor, a background string, the recording URLs, a time
 * span, the watch count, a short URL, a status code and a list of split times. The constructor
 * only passes the JsonObject to BaseResponse. Every other top-level member is a getter or setter
 * that stores or returns references as they are. Each recording entry uses the nested RecordUrl
 * class, which pairs a timeSpan string with a url.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveRecordSplitsInfo;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.DontObfuscateInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveReviewStatusResp extends BaseResponse {
    private LiveAnchorInfo anchorInfo;
    private String liveBg;
    /**
     * Declared as List while splitTime is an ArrayList, so setLiveRecordUrl accepts any List
     * implementation.
     */
    private List<RecordUrl> liveRecordUrl;
    /**
     * This timeSpan is an int, while RecordUrl.timeSpan is a String, so moving a value between the
     * two needs a conversion.
     */
    private int timeSpan;
    private int watchCount;// 观看总量
    private String shortUrl;
    private int liveStatus;
    private ArrayList<LiveRecordSplitsInfo> splitTime;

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

    public int getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public List<RecordUrl> getLiveRecordUrl() {
        return liveRecordUrl;
    }

    public void setLiveRecordUrl(List<RecordUrl> liveRecordUrl) {
        this.liveRecordUrl = liveRecordUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public LiveReviewStatusResp(JsonObject json) {
        super(json);
    }

    public ArrayList<LiveRecordSplitsInfo> getSplitTime() {
        return splitTime;
    }

    public void setSplitTime(ArrayList<LiveRecordSplitsInfo> splitTime) {
        this.splitTime = splitTime;
    }

    /**
     * Static nested, so entries can be created without an enclosing response. It implements
     * Serializable, and its two String fields are serializable too, so whole entries can go
     * through Java serialization.
     */
    public static class RecordUrl implements DontObfuscateInterface, Serializable {

        private String timeSpan;
        private String url;

        public String getTimeSpan() {
            return timeSpan;
        }

        public void setTimeSpan(String timeSpan) {
            this.timeSpan = timeSpan;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
