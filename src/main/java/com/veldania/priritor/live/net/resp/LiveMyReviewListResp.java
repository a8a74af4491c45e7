/*
 * Holds a liveList of LiveReviewInfo entries, with the same field, type and accessors as
 * LiveReviewListResp. The constructor only passes the JsonObject to BaseResponse, and getLiveList
 * returns the stored list, which may be null.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.net.BaseResponse;

import java.util.ArrayList;

public class LiveMyReviewListResp extends BaseResponse {
    private ArrayList<LiveReviewInfo> liveList;

    public ArrayList<LiveReviewInfo> getLiveList() {
        return liveList;
    }

    public void setLiveList(ArrayList<LiveReviewInfo> liveList) {
        this.liveList = liveList;
    }

    public LiveMyReviewListResp(JsonObject json) {
        super(json);
    }
}
