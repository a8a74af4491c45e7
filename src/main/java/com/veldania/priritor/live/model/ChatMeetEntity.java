/*
 * Adds a role, a head icon string and a last id to ChatEntity, each stored as a plain field with a
 * getter and setter and no checks.
 */
package com.veldania.priritor.live.model;

public class ChatMeetEntity extends ChatEntity {
    private int role;
    private String headIcon;
    private String lastId;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }
}
