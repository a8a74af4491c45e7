/*
 * Wraps an ArrayList of LiveCommentListInfo entries in a BaseDelegatedMod so a comment list can
 * travel as one list item; the list is stored by reference and is null until set.
 */
package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class LiveCommentListInfos extends BaseDelegatedMod {

    private ArrayList<LiveCommentListInfo> commentList;


    public ArrayList<LiveCommentListInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<LiveCommentListInfo> commentList) {
        this.commentList = commentList;
    }

    public LiveCommentListInfos(JsonObject json) {
        super(json);
    }

}
