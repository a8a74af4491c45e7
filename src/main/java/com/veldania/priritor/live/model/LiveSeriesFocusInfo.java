/*
 * Response model on top of BaseResponse carrying a series follow status int and a message string;
 * the constructor forwards the JsonObject and assigns neither field.
 */
package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.DontObfuscateInterface;

public class LiveSeriesFocusInfo extends BaseResponse implements DontObfuscateInterface {

    /**
     * The status defaults to 0 and the message to null until a value is assigned.
     */
    private int userForeshowStatus;
    private String msg;

    public LiveSeriesFocusInfo(JsonObject json) {
        super(json);
    }

    public int getUserForeshowStatus() {
        return userForeshowStatus;
    }

    public void setUserForeshowStatus(int userForeshowStatus) {
        this.userForeshowStatus = userForeshowStatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
