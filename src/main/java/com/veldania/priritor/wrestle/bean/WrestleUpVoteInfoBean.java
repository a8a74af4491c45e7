package com.veldania.priritor.wrestle.bean;

/**
 * 给视频点赞的用户：用户 id 与头像
 */
public class WrestleUpVoteInfoBean {
    private long userId;
    private String userLogo;

    public WrestleUpVoteInfoBean(long userId, String userLogo) {
        this.userId = userId;
        this.userLogo = userLogo;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserLogo() {
        return userLogo;
    }
}
