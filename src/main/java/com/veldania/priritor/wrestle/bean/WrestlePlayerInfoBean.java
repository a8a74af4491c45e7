package com.veldania.priritor.wrestle.bean;

import com.veldania.priritor.module.NavigationBar;

import java.util.List;

/**
 * 选手形象页信息（选手主页接口的 body）：头像、名字、战绩、关注与粉丝数、是否已关注（1 是，2 否）、短链和页签
 */
public class WrestlePlayerInfoBean {
    private String playerImage;
    private String playerName;
    private String record;
    private int followNum;
    private int fansNum;
    private int isFollow;
    private String shortUrl;
    private List<NavigationBar> nav;

    public String getPlayerImage() {
        return playerImage;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getRecord() {
        return record;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public List<NavigationBar> getNav() {
        return nav;
    }
}
