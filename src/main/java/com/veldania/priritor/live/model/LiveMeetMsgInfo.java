package com.veldania.priritor.live.model;

/**
 * 会议直播的文字消息
 */
public class LiveMeetMsgInfo {
    private String message;
    private int role;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
