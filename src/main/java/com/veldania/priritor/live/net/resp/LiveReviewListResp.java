/*
 * Holds a liveList of LiveReviewInfo entries, identical in fields and accessors to
 * LiveMyReviewListResp, so the two differ only by class. The constructor only passes the
 * JsonObject to BaseResponse, and getLiveList returns the stored list, which may be null.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.net.BaseResponse;

import java.util.ArrayList;

public class LiveReviewListResp extends BaseResponse {
    private ArrayList<LiveReviewInfo> liveList;

    public ArrayList<LiveReviewInfo> getLiveList() {
        return liveList;
    }

    public void setLiveList(ArrayList<LiveReviewInfo> liveList) {
        this.liveList = liveList;
    }

    public LiveReviewListResp(JsonObject json) {
        super(json);
    }
}
