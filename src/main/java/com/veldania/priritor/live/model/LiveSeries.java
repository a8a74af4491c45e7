package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;

/**
 * 直播系列
 */
public class LiveSeries extends BaseDelegatedMod {
    private long foreshowId;
    private LiveSortInfo sortInfo;

    public LiveSeries(JsonObject json) {
        super(json);
    }

    public long getForeshowId() {
        return foreshowId;
    }

    public LiveSortInfo getSortInfo() {
        return sortInfo;
    }
}
