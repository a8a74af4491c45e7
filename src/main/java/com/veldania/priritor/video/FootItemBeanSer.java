package com.veldania.priritor.video;

import java.io.Serializable;

/**
 * 详情页底栏的计数与状态：顶、踩、评论数，是否已顶、已踩、已收藏（1 为是）
 */
public class FootItemBeanSer implements Serializable {
    private int upCount;
    private int downCount;
    private int commentCount;
    private int isUp;
    private int isDown;
    private int isFavorator;

    public int getUpCount() {
        return upCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public int getDownCount() {
        return downCount;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getIsUp() {
        return isUp;
    }

    public void setIsUp(int isUp) {
        this.isUp = isUp;
    }

    public int getIsDown() {
        return isDown;
    }

    public void setIsDown(int isDown) {
        this.isDown = isDown;
    }

    public int getIsFavorator() {
        return isFavorator;
    }

    public void setIsFavorator(int isFavorator) {
        this.isFavorator = isFavorator;
    }
}
