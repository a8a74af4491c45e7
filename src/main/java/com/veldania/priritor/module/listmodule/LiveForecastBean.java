/*
 * Data bean for live forecast and replay list items, holding image, schedule, host and link
 * fields. It also holds a server clock value used alongside beginTime.
 */
package com.veldania.priritor.module.listmodule;

public class LiveForecastBean extends BaseListData {
    private String bigImgUrl;   //大图
    private int imgRatio;       //图片比例

    /**
     * beginTime and serverCurrentTime are both timestamps, so they can be compared directly.
     */
    private long beginTime;         //开始时间（时间戳）
    /**
     * Holds the reservation status exactly as received; the codes are not interpreted here.
     */
    private int userForeshowStatus; //用户预约状态
    private long hostId;            //主持人id
    private long liveForeshowId;    //直播预告id
    private String url;              //点击跳转的url

    /**
     * Gson fills this field by reflection, so a parsed value skips the fallback in setCurrentTime.
     */
    private long serverCurrentTime; //服务器当前时间

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public int getImgRatio() {
        return imgRatio;
    }

    public void setImgRatio(int imgRatio) {
        this.imgRatio = imgRatio;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public int getUserForeshowStatus() {
        return userForeshowStatus;
    }

    public void setUserForeshowStatus(int userForeshowStatus) {
        this.userForeshowStatus = userForeshowStatus;
    }

    public long getHostId() {
        return hostId;
    }

    public void setHostId(long hostId) {
        this.hostId = hostId;
    }

    public long getLiveForeshowId() {
        return liveForeshowId;
    }

    public void setLiveForeshowId(long liveForeshowId) {
        this.liveForeshowId = liveForeshowId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getServerCurrentTime() {
        return serverCurrentTime;
    }

    /**
     * The setter name differs from the field name. Non-positive input falls back to the device
     * clock: passing 0 stores System.currentTimeMillis(), while passing 1700 stores 1700.
     */
    public void setCurrentTime(long serverCurrentTime) {
        this.serverCurrentTime = serverCurrentTime > 0 ? serverCurrentTime : System.currentTimeMillis();
    }
}
