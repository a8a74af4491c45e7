/*
 * Serializable pair of a host's charm count and a live id, with plain getters and setters;
 * charmCount is an int, so it starts at 0 until set.
 */
package com.veldania.priritor.live.model;

import com.veldania.priritor.DontObfuscateInterface;

import java.io.Serializable;

/**
 * 房间内主播本场魅力以及房间号/直播ID
 */
public class HostInfocharmCount implements DontObfuscateInterface, Serializable {
    private int charmCount;
    private String liveId;

    public int getCharmCount() {
        return charmCount;
    }

    public void setCharmCount(int charmCount) {
        this.charmCount = charmCount;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
