package com.veldania.priritor.wrestle.bean;

import com.veldania.priritor.module.listmodule.BaseListData;

/**
 * One match row: the match video with its time, type and ticket details. The row shows the match
 * title.
 */
public class WrestleMatchBean extends BaseListData {
    private String matchId;
    private String matchTitle;
    private String matchTime;
    private String matchType;
    private String matchImage;
    private String videoUrl;
    private String videoTime;
    private int ticketType;
    private String ticket;
    private String ticketUrl;
    private String address;

    public String getMatchId() {
        return matchId;
    }

    public String getMatchTitle() {
        return matchTitle;
    }

    @Override
    public String getTitle() {
        return matchTitle;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public String getMatchType() {
        return matchType;
    }

    public String getMatchImage() {
        return matchImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public int getTicketType() {
        return ticketType;
    }

    public String getTicket() {
        return ticket;
    }

    public String getTicketUrl() {
        return ticketUrl;
    }

    public String getAddress() {
        return address;
    }
}
