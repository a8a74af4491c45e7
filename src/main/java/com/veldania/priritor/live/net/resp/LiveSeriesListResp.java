/*
 * Extends BaseLiveListData rather than BaseResponse and adds one LiveSerieInfo field on top of it.
 * The constructor passes the JsonObject straight to BaseLiveListData.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.BaseLiveListData;
import com.veldania.priritor.live.model.LiveSerieInfo;

public class LiveSeriesListResp extends BaseLiveListData {

    public LiveSeriesListResp(JsonObject json) {
        super(json);
    }

    public LiveSerieInfo getLiveSerieInfo() {
        return liveSerieInfo;
    }

    public void setLiveSerieInfo(LiveSerieInfo liveSerieInfo) {
        this.liveSerieInfo = liveSerieInfo;
    }

    private LiveSerieInfo liveSerieInfo;

}
