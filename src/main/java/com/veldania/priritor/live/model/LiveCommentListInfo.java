package com.veldania.priritor.live.model;

import java.io.Serializable;

/**
 * 会议直播评论列表的一项：评论 id 与评论内容
 */
public class LiveCommentListInfo implements Serializable {
    private String id;
    private LiveCommentItemInfo actionParam;

    public String getId() {
        return id;
    }

    public LiveCommentItemInfo getActionParam() {
        return actionParam;
    }
}
