package com.veldania.priritor.wrestle.bean;

/**
 * One short-video dynamic of a player, as the "dynamic" and "hotList" arrays of the answers give it;
 * createTime is the paging cursor of the lists, userId tells the player's own dynamics apart; the
 * list row shows its video's cover and title and opens the video (videoId).
 */
public class WrestleDynamicBean {
    private String userId;
    private String createTime;
    private String videoId;
    private String title;
    private String coverUrl;

    public String getUserId() {
        return userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
