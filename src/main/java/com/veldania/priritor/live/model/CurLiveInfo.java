package com.veldania.priritor.live.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前所在直播间的信息
 */
public class CurLiveInfo {
    private static String hostID;
    private static String hostName;
    private static String hostAvator;
    private static int roomNum;
    private static int members;
    private static int charmCount;
    private static int currentRequestCount;
    private static String liveId;
    public static String shareShortUrl;
    /** 主播推流地址 */
    private static String pushUrl;
    /** 观众端画面是否固定方向 */
    private static int memDegreeFixed;

    public static void setParams(String hostId, String name, String avator, int avRoomId, int watchCount,
            String shortUrl, String id) {
        hostID = hostId;
        hostName = name;
        hostAvator = avator;
        roomNum = avRoomId;
        members = watchCount;
        shareShortUrl = shortUrl;
        liveId = id;
    }

    public static void saveCache(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("cur_live_info", Context.MODE_PRIVATE).edit();
        editor.putString("hostID", hostID);
        editor.putString("hostName", hostName);
        editor.putString("hostAvator", hostAvator);
        editor.putInt("roomNum", roomNum);
        editor.putInt("members", members);
        editor.putString("shareShortUrl", shareShortUrl);
        editor.putString("liveId", liveId);
        editor.apply();
    }

    public static void clearCache(Context context) {
        context.getSharedPreferences("cur_live_info", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void setMemDegreeFixed(int degreeFixed) {
        memDegreeFixed = degreeFixed;
    }

    public static void clearMemoryData() {
        hostID = null;
        hostName = null;
        hostAvator = null;
        roomNum = 0;
        members = 0;
        charmCount = 0;
        currentRequestCount = 0;
        liveId = null;
        shareShortUrl = null;
    }

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static String getHostName() {
        return hostName;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static String getHostAvator() {
        return hostAvator;
    }

    public static void setHostAvator(String hostAvator) {
        CurLiveInfo.hostAvator = hostAvator;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    public static int getMembers() {
        return members;
    }

    public static void setMembers(int members) {
        CurLiveInfo.members = members;
    }

    public static int getCharmCount() {
        return charmCount;
    }

    public static void setCharmCount(int charmCount) {
        CurLiveInfo.charmCount = charmCount;
    }

    public static int getCurrentRequestCount() {
        return currentRequestCount;
    }

    public static void setCurrentRequestCount(int currentRequestCount) {
        CurLiveInfo.currentRequestCount = currentRequestCount;
    }

    public static String getLiveId() {
        return liveId;
    }

    public static void setLiveId(String liveId) {
        CurLiveInfo.liveId = liveId;
    }

    public static String getShareShortUrl() {
        return shareShortUrl;
    }

    public static void setShareShortUrl(String shareShortUrl) {
        CurLiveInfo.shareShortUrl = shareShortUrl;
    }

    public static String getPushUrl() {
        return pushUrl;
    }

    public static void setPushUrl(String pushUrl) {
        CurLiveInfo.pushUrl = pushUrl;
    }
}
