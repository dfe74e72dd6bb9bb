/*
 * Holds one chat-room message for display: sender, text, time, avatar URL and a flag that
 * separates received messages from the user's own. It is a mutable holder with a no-arg
 * constructor.
 */
package com.qualefen.tv.entity;

/**
 *
 * 聊天室消息
 */
public class ChatMsgEntity {
    // 发送人
    private String name;
    // 消息内容
    private String msg;
    // true-收到的消息 false-自己发的消息
    private boolean comMsg;
    // 发送时间
    private String date;
    // 头像地址
    private String headUrl;

    public ChatMsgEntity(){}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isComMsg() {
        return comMsg;
    }

    /**
     * comMsg starts as false, so a new message counts as the user's own until it is set to true.
     */
    public void setComMsg(boolean comMsg) {
        this.comMsg = comMsg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
