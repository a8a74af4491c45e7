package com.veldania.priritor.live.model;

/**
 * 直播间的一条聊天消息：发送者、内容和消息类型
 */
public class ChatEntity {
    private String id; // 发送者 id
    private String senderName;
    private String senderImage;
    private String context; // 消息内容
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderImage() {
        return senderImage;
    }

    public void setSenderImage(String senderImage) {
        this.senderImage = senderImage;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
