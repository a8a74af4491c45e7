/*
 * One recorded comment event: an id, a time offset, an action code and an action payload object,
 * kept Serializable with plain accessors.
 */
package com.veldania.priritor.live.model;

import com.veldania.priritor.DontObfuscateInterface;

import java.io.Serializable;

public class LiveRecordCommentListInfo implements DontObfuscateInterface, Serializable {
    /**
     * id : 评论id
     * timeSpan : 20
     * userAction : 6
     * actionParam : {"action":6,"timestamp":1356510259681,"audio":"http://audio.example/a.mp3","audioDuration":10,"audioSize":182736}
     */

    private Long id;
    /**
     * id and timeSpan are boxed Long, so unlike the int userAction they can be null, and unboxing
     * a null one into a long throws NullPointerException.
     */
    private Long timeSpan;
    private int userAction;
    private LiveRecordCommentItemInfo actionParam;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserAction() {
        return userAction;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    public LiveRecordCommentItemInfo getActionParam() {
        return actionParam;
    }

    public void setActionParam(LiveRecordCommentItemInfo actionParam) {
        this.actionParam = actionParam;
    }

    public Long getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(Long timeSpan) {
        this.timeSpan = timeSpan;
    }
}
