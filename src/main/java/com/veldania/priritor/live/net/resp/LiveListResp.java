/*
 * Response wrapper for a list of LiveListInfo entries held in liveList. The constructor only
 * passes the JsonObject to BaseResponse, and getLiveList returns the stored list itself, which may
 * be null.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.net.BaseResponse;

import java.util.ArrayList;

public class LiveListResp extends BaseResponse {
    private ArrayList<LiveListInfo> liveList;

    public ArrayList<LiveListInfo> getLiveList() {
        return liveList;
    }

    public void setLiveList(ArrayList<LiveListInfo> liveList) {
        this.liveList = liveList;
    }

    public LiveListResp(JsonObject json) {
        super(json);
    }
}
