/*
 * Response wrapper for viewers, held as an ArrayList of MemberInfo in the field user. The
 * constructor only passes the JsonObject to BaseResponse, and getUser returns the stored list
 * itself, which may be null.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.net.BaseResponse;

import java.util.ArrayList;

public class LiveViewerResp extends BaseResponse {

    private ArrayList<MemberInfo> user;

    public LiveViewerResp(JsonObject json) {
        super(json);
    }

    public ArrayList<MemberInfo> getUser() {
        return user;
    }

    public void setUser(ArrayList<MemberInfo> user) {
        this.user = user;
    }

}
