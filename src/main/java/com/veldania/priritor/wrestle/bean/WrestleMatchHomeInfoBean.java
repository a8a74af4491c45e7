package com.veldania.priritor.wrestle.bean;

import com.veldania.priritor.module.NavigationBar;

import java.util.List;

/**
 * 赛事形象页信息（赛事主页接口的 body）：标志、头图、赛事名、是否已关注（1 是，2 否）和页签
 */
public class WrestleMatchHomeInfoBean {
    private String logo;
    private String image;
    private String competitionName;
    private int isFollow;
    private List<NavigationBar> navList;

    public String getLogo() {
        return logo;
    }

    public String getImage() {
        return image;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public List<NavigationBar> getNavList() {
        return navList;
    }
}
