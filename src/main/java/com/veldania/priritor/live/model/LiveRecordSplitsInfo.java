/*
 * Holds a recorded segment's begin time and length, and derives its finish time from them.
 */
package com.veldania.priritor.live.model;

import com.veldania.priritor.DontObfuscateInterface;

import java.io.Serializable;

public class LiveRecordSplitsInfo implements DontObfuscateInterface, Serializable {

    private long beginTime;
    private long timeSpan;

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long createTime) {
        this.beginTime = createTime;
    }

    public long getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    /**
     * finishTime stays 0 until setFinishTime runs, which must come after both setters.
     */
    private long finishTime;
    public long getFinishTime() {
        return finishTime;
    }

    // timeSpan arrives in seconds; converts it to milliseconds before adding
    public void setFinishTime() {
        // Each call multiplies again: with beginTime 1000 and timeSpan 20, one call gives timeSpan
        // 20000 and finishTime 21000, and a second call gives timeSpan 20000000.
        this.timeSpan *= 1000;
        this.finishTime = this.beginTime+this.timeSpan;
    }

}
