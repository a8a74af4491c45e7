/*
 * Response object that passes its JSON to the BaseResponse constructor and holds one LiveInfoJson
 * record, which the constructor leaves unset and only setRecord fills.
 */
package com.veldania.priritor.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.LiveInfoJson;
import com.veldania.priritor.live.net.BaseResponse;

/**
 * Live end.
 */
public class LiveEnd extends BaseResponse {

    LiveInfoJson record;

    public LiveInfoJson getRecord() {
        return record;
    }

    public void setRecord(LiveInfoJson record) {
        this.record = record;
    }

    public LiveEnd(JsonObject json) {
        super(json);
    }

}
