/*
 * Room details made of the host as a LiveUserInfo, the room record as a LiveInfoJson, and an int
 * named zsbMaxCount. The constructor only passes the JsonObject to BaseResponse. The getters
 * return the stored references directly, so host and record stay null until set.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.LiveInfoJson;
import com.veldania.priritor.live.model.LiveUserInfo;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveGetRoomInfo extends BaseResponse {
    private LiveUserInfo host;
    private LiveInfoJson record;
    private int zsbMaxCount;

    public LiveUserInfo getHost() {
        return host;
    }

    public void setHost(LiveUserInfo host) {
        this.host = host;
    }

    public LiveInfoJson getRecord() {
        return record;
    }

    public void setRecord(LiveInfoJson record) {
        this.record = record;
    }

    public LiveGetRoomInfo(JsonObject json) {
        super(json);
    }

    public int getZsbMaxCount() {
        return zsbMaxCount;
    }

    public void setZsbMaxCount(int zsbMaxCount) {
        this.zsbMaxCount = zsbMaxCount;
    }
}
