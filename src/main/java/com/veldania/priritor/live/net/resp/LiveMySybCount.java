/*
 * Response with two counters: sybCount is a float, so it can hold fractional amounts such as 2.5,
 * while charmCount is an int and cannot. The constructor only passes the JsonObject to
 * BaseResponse, and both counters are 0 until set.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class LiveMySybCount extends BaseResponse {
    private float sybCount;
    private int charmCount;

    public LiveMySybCount(JsonObject json){
        super(json);
    }

    public float getSybCount() {
        return sybCount;
    }

    public void setSybCount(float sybCount) {
        this.sybCount = sybCount;
    }

    public int getCharmCount() {
        return charmCount;
    }

    public void setCharmCount(int charmCount) {
        this.charmCount = charmCount;
    }
}
