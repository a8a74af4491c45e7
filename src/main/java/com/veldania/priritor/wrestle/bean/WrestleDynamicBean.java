package com.veldania.priritor.wrestle.bean;

/**
 * One short-video dynamic of a player, as the "dynamic" and "hotList" arrays of the answers give it;
 * createTime is the paging cursor of the lists, userId tells the player's own dynamics apart.
 */
public class WrestleDynamicBean {
    private String userId;
    private String createTime;

    public String getUserId() {
        return userId;
    }

    public String getCreateTime() {
        return createTime;
    }
}
