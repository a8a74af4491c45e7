/*
 * Serializable bundle of a live room's numeric ids and its watch count, each an int with a plain
 * getter and setter and no validation.
 */
package com.veldania.priritor.live.model;

import com.veldania.priritor.DontObfuscateInterface;

import java.io.Serializable;

public class LiveRoom implements DontObfuscateInterface, Serializable {
    /**
     * roomId : 直播房间号
     * avRoomId : av房间号
     * chatRoomId : 聊天房间号
     */

    private int watchCount;
    /**
     * chatId and chatRoomId are separate fields, and no setter keeps them in step with each other.
     */
    private int chatId;
    /**
     * All ids are ints, so an unassigned one reads as 0 and cannot be told apart from a real id of
     * 0.
     */
    private int roomId;
    private int avRoomId;
    private int chatRoomId;

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(int avRoomId) {
        this.avRoomId = avRoomId;
    }

    public int getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }
}
