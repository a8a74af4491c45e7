/*
 * Common base for the live list item models. It extends BaseResponse and adds an invoke type, a
 * view type, a raw JSON string and a live id, each held in a plain field with an unchecked getter
 * and setter. The constructor hands the JsonObject to BaseResponse and assigns none of these
 * fields itself.
 */
package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.DontObfuscateInterface;

public class BaseDelegatedMod extends BaseResponse implements DontObfuscateInterface {

    // viewType
    public static final int VIEW_TYPE_LIVE                = 10000;
    public static final int VIEW_TYPE_FORESHOW            = 10001;
    public static final int VIEW_TYPE_FORESHOW_REIVEW     = 10002;
    public static final int VIEW_TYPE_FORESHOW_SERIES     = 10003;
    public static final int VIEW_TYPE_FORESHOW_VALUE      = 10004;
    public static final int VIEW_TYPE_VALUE_BANNER        = 20000;

    /**
     * Both ints start at 0, which matches none of the VIEW_TYPE constants, and setViewType stores
     * any int, not only those six codes.
     */
    private int invokeType;
    private int viewType;
    private String mJson;
    private String liveId;

    public BaseDelegatedMod(JsonObject json) {
        super(json);
    }


    public int getInvokeType() {
        return invokeType;
    }

    public void setInvokeType(int invokeType) {
        this.invokeType = invokeType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getmJson() {
        return mJson;
    }

    public void setmJson(String mJson) {
        this.mJson = mJson;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
