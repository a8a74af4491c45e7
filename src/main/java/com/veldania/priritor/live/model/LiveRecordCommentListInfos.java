/*
 * Wraps an ArrayList of LiveRecordCommentListInfo events in a BaseDelegatedMod so a recorded
 * comment list can travel as one list item; it is stored by reference and is null until set.
 */
package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class LiveRecordCommentListInfos extends BaseDelegatedMod {

    private ArrayList<LiveRecordCommentListInfo> commentList;


    public ArrayList<LiveRecordCommentListInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<LiveRecordCommentListInfo> commentList) {
        this.commentList = commentList;
    }

    public LiveRecordCommentListInfos(JsonObject json) {
        super(json);
    }

}
