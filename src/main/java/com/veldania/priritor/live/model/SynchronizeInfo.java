package com.veldania.priritor.live.model;

import java.io.Serializable;

/**
 * 直播间的同步信息：观看人数、魅力值、已直播时长
 */
public class SynchronizeInfo implements Serializable {
    private int watchCount;
    private int charmCount;
    private long timeSpan;	// 秒

    public int getWatchCount() {
        return watchCount;
    }

    public int getCharmCount() {
        return charmCount;
    }

    public long getTimeSpan() {
        return timeSpan;
    }
}
