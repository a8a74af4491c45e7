/*
 * Response wrapper for a list of LiveFanceInfo entries. getList returns the stored ArrayList
 * itself, not a copy, so it is null until set, and any change a caller makes changes this
 * response's list.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.LiveFanceInfo;
import com.veldania.priritor.live.net.BaseResponse;

import java.util.ArrayList;

public class LiveFanceListResp extends BaseResponse {
    public ArrayList<LiveFanceInfo> getList() {
        return list;
    }

    private ArrayList<LiveFanceInfo> list;

    public void setList(ArrayList<LiveFanceInfo> list) {
        this.list = list;
    }

    public LiveFanceListResp(JsonObject json) {
        super(json);
    }
}
