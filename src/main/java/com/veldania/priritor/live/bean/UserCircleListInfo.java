package com.veldania.priritor.live.bean;

/**
 * 用户加入的圈子 (发直播时选择圈子)
 */
public class UserCircleListInfo {
    private String srpId;
    private String keyword;
    private String image;
    private int is_bantalk;	// 0 未禁言

    public String getSrpId() {
        return srpId;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getImage() {
        return image;
    }

    public int getIs_bantalk() {
        return is_bantalk;
    }
}
