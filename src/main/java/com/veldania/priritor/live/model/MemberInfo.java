package com.veldania.priritor.live.model;

/**
 * 直播间的成员
 */
public class MemberInfo {
    private String userId;
    private String nickname;
    private String userImage;
    private int fansCount;
    private int followCount;
    private int isFollow;

    public MemberInfo() {
    }

    public MemberInfo(String userId, String nickname, String userImage) {
        this.userId = userId;
        this.nickname = nickname;
        this.userImage = userImage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
