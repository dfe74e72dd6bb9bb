/*
 * Holds one channel in the fast-service list: title, type, time window, description, picture and
 * live-stream data (status, stream address and room id). It is Serializable, with a getter and
 * setter for each field.
 */
package com.qualefen.tv.entity;

import java.io.Serializable;

/**
 *
 * 财服急送频道
 */
public class FortuneInfo implements Serializable {
    // 频道名称
    private String c_title;
    // 1-本台频道 2-服务频道
    private String c_type;
    // 开始时间
    private String c_start_time;
    // 结束时间
    private String c_end_time;
    // 频道描述
    private String c_description;
    // 频道图片
    private String c_pic;
    // 直播状态,为空表示没有直播
    private String status;
    // 直播地址
    private String fms_url;
    // 房间ID
    private String room_id;

    public FortuneInfo(){}

    public String getC_title() {
        return c_title;
    }

    public void setC_title(String c_title) {
        this.c_title = c_title;
    }

    /**
     * Kept as the text "1" or "2", so compare it with string equality and not with ==.
     */
    public String getC_type() {
        return c_type;
    }

    public void setC_type(String c_type) {
        this.c_type = c_type;
    }

    /**
     * The start and end times are plain text; this class does not parse or check them.
     */
    public String getC_start_time() {
        return c_start_time;
    }

    public void setC_start_time(String c_start_time) {
        this.c_start_time = c_start_time;
    }

    public String getC_end_time() {
        return c_end_time;
    }

    public void setC_end_time(String c_end_time) {
        this.c_end_time = c_end_time;
    }

    public String getC_description() {
        return c_description;
    }

    public void setC_description(String c_description) {
        this.c_description = c_description;
    }

    public String getC_pic() {
        return c_pic;
    }

    public void setC_pic(String c_pic) {
        this.c_pic = c_pic;
    }

    /**
     * A null or empty value stands for no live stream, so fms_url and room_id describe a live
     * session only when this holds a value.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFms_url() {
        return fms_url;
    }

    public void setFms_url(String fms_url) {
        this.fms_url = fms_url;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
