package com.veldania.priritor.wrestle.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 格斗短视频详情（视频详情接口的 body）：视频、发布者、关注状态与点赞用户
 */
public class WrestleVideoInfoBean {
    private String userId;
    private String nickname;
    private String user_logo;
    private int isfollow;
    private String title;
    private String description;
    private String videoUrl;
    private String coverUrl;
    private String duration;
    private String createTime;
    private int upvoteNum;
    private List<WrestleUpVoteInfoBean> upvoteList;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getUpvoteNum() {
        return upvoteNum;
    }

    public void setUpvoteNum(int upvoteNum) {
        this.upvoteNum = upvoteNum;
    }

    public List<WrestleUpVoteInfoBean> getUpvoteList() {
        if (upvoteList == null) {
            upvoteList = new ArrayList<WrestleUpVoteInfoBean>();
        }
        return upvoteList;
    }
}
