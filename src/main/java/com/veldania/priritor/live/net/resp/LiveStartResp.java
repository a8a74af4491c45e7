package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

/**
 * 主播心跳的返回：status 为 1 表示正常，605 时带上新的 channelId
 */
public class LiveStartResp extends BaseResponse {
    private int status;
    private String channelId;

    public LiveStartResp(JsonObject json) {
        super(json);
    }

    public int getStatus() {
        return status;
    }

    public String getChannelId() {
        return channelId;
    }
}
