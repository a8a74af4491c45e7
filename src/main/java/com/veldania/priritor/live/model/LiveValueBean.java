/*
 * Aggregates a list page: on top of the foreshow and live lists inherited from BaseLiveListData it
 * holds a notice for an upcoming preview, a preview count, a category list, a rolling image list
 * and a preview view list. Two nested static classes define the notice and the category entries.
 * The constructor forwards the JsonObject up the chain to BaseResponse, and every setter stores
 * the reference it is given.
 */
package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;
import com.veldania.priritor.DontObfuscateInterface;

import java.util.List;

public class LiveValueBean extends BaseLiveListData implements DontObfuscateInterface {


    /**
     * foreshowCount : 3
     * liveNotice : 直播预告提醒
     * liveCategroyList : []
     * rollImgList : []
     */

    private LiveNotice liveNotice;
    /**
     * foreshowCount is stored on its own, so nothing here keeps it equal to the size of any list.
     */
    private int foreshowCount;
    private List<LiveCategroyListBean> liveCategroyList;
    /**
     * rollImgList is typed by the base BaseDelegatedMod while foreshowViewList is typed by the
     * concrete RollImgList, so reading rollImgList entries as RollImgList needs a cast that fails
     * for any other subclass.
     */
    private List<BaseDelegatedMod> rollImgList;
    private List<RollImgList> foreshowViewList;

    public LiveValueBean(JsonObject json) {
        super(json);
    }

    public LiveNotice getLiveNotice() {
        return liveNotice;
    }

    public void setLiveNotice(LiveNotice liveNotice) {
        this.liveNotice = liveNotice;
    }

    public List<LiveCategroyListBean> getLiveCategroyList() {
        return liveCategroyList;
    }

    public void setLiveCategroyList(List<LiveCategroyListBean> liveCategroyList) {
        this.liveCategroyList = liveCategroyList;
    }

    public int getForeshowCount() {
        return foreshowCount;
    }

    public void setForeshowCount(int foreshowCount) {
        this.foreshowCount = foreshowCount;
    }

    public List<BaseDelegatedMod> getRollImgList() {
        return rollImgList;
    }

    public void setRollImgList(List<BaseDelegatedMod> rollImgList) {
        this.rollImgList = rollImgList;
    }

    public List<RollImgList> getForeshowViewList() {
        return foreshowViewList;
    }

    public void setForeshowViewList(List<RollImgList> foreshowViewList) {
        this.foreshowViewList = foreshowViewList;
    }

    /**
     * Notice for one upcoming preview, declared static so it can be created without an enclosing
     * LiveValueBean instance.
     */
    public static class LiveNotice implements DontObfuscateInterface {
        /**
         * beginTime : 1472615029158
         * nickName : 主播昵称
         * serverCurrentTime : 1472615026837
         * foreshowId : 预告id
         * title : SOURCEFILE
         * userId : 主播用户id
         */

        private long beginTime;
        private String nickName;
        /**
         * serverCurrentTime and beginTime are both longs on the same scale in the sample values
         * above, and their difference there is 1472615029158 minus 1472615026837, which is 2321.
         */
        private long serverCurrentTime;
        private int foreshowId;
        private String title;
        /**
         * userId and foreshowId are ints, so an unassigned one reads as 0.
         */
        private int userId;
        /**
         * foreshowType is absent from the field list above but is read and written like the other
         * fields.
         */
        private int foreshowType;

        public int getForeshowType() {
            return foreshowType;
        }

        public void setForeshowType(int foreshowType) {
            this.foreshowType = foreshowType;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public long getServerCurrentTime() {
            return serverCurrentTime;
        }

        public void setServerCurrentTime(long serverCurrentTime) {
            this.serverCurrentTime = serverCurrentTime;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public int getForeshowId() {
            return foreshowId;
        }

        public void setForeshowId(int foreshowId) {
            this.foreshowId = foreshowId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Category entry pairing a label with an int id; nothing here checks that ids are unique
     * within a list.
     */
    public static class LiveCategroyListBean implements DontObfuscateInterface {

        /**
         * category : 明星系列
         * cateId : 100001
         */

        private String category;
        private int cateId;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public int getCateId() {
            return cateId;
        }

        public void setCateId(int cateId) {
            this.cateId = cateId;
        }
    }
}
