/*
 * Response model holding two lists of BaseDelegatedMod items, one of foreshows and one of live
 * entries. Each setter stores the list reference it is given, and each getter returns that same
 * reference.
 */
package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.DontObfuscateInterface;

import java.util.List;

public class BaseLiveListData extends BaseResponse implements DontObfuscateInterface {

    /**
     * Both lists are null until a value is assigned, so readers must handle null as well as an
     * empty list.
     */
    private List<BaseDelegatedMod> foreshowList;
    private List<BaseDelegatedMod> liveList;

    public BaseLiveListData (JsonObject json) {
        super(json);
    }

    public List<BaseDelegatedMod> getForeshowList() {
        return foreshowList;
    }

    public void setForeshowList(List<BaseDelegatedMod> foreshowList) {
        this.foreshowList = foreshowList;
    }

    public List<BaseDelegatedMod> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<BaseDelegatedMod> liveList) {
        this.liveList = liveList;
    }
}
