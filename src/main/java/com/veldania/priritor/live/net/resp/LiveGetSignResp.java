/*
 * Response carrying one sign identifier as a String. The constructor only passes the JsonObject to
 * BaseResponse, and getSignId returns null until a value is set.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveGetSignResp extends BaseResponse {
    private String signId;

    public LiveGetSignResp(JsonObject json) {
        super(json);
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }
}
