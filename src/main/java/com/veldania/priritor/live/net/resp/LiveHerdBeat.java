/*
 * Response object holding a room id, a list of MemberInfo entries and a watch count; the JSON goes
 * to BaseResponse, and the three fields get values only through their setters.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.net.BaseResponse;

import java.util.ArrayList;

public class LiveHerdBeat extends BaseResponse {

    private int avRoomId;

    private ArrayList<MemberInfo> user;

    private int watchCount;

    /**
     * Private, so only code inside this class can call it; it sets none of the fields, which stay
     * 0, null and 0 until their setters run.
     */
    private LiveHerdBeat(JsonObject json) {
        super(json);
    }

    public int getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(int avRoomId) {
        this.avRoomId = avRoomId;
    }

    public ArrayList<MemberInfo> getUser() {
        return user;
    }

    public void setUser(ArrayList<MemberInfo> user) {
        this.user = user;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }
}
