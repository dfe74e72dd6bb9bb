/*
 * Describes one live course and its room as twenty-one String fields. They cover room identity and
 * status, presenter, schedule, pricing, and the values for connecting to the live service. It
 * implements Serializable and has a no-argument constructor plus one positional constructor that
 * sets every field. Every value, including flags and prices, is held as text and no method parses
 * or checks it, so readers must convert values and handle null themselves.
 */
package com.qualefen.tv.entity;

import java.io.Serializable;

/**
 *
 * 直播课程详情实体类
 */
public class OnlineCourse implements Serializable {
    /**
     * room_id and room_code are separate fields; nothing in this class ties one to the other.
     */
    private String room_id;
    // 房间状态,0-未开始,1-直播中 2 -直播结束
    private String status;
    // 显示时间
    private String showtime;
    // 点播课列表ID
    private String plan_id;
    // 点播课列表
    private String course_list;
    // 房间编号
    private String room_code;
    /**
     * Stored as given; nothing here marks whether it is a full address or a relative path.
     */
    private String icon;
    // 主播姓名
    private String realname;
    // 职位
    private String job;
    // 课程类型
    private String type;
    // 课程时间
    private String start_time;
    // 标题
    private String title;
    // 课程描述
    private String r_description;
    // 房间封面
    private String room_cover;
    // 是否付费 0-免费 1-付费
    private String paid;
    // 所需金币
    private String coin_price;
    // 直播业务分配-域名
    private String course_domain;
    // 直播业务分配-直播ID
    private String course_id;
    // 直播业务分配-App口令
    private String course_token_app;
    // 直播业务分配-子域名
    private String fms_url;
    // 服务器类型
    private String gensee_service_type;
    /**
     * Leaves all twenty-one fields null, so every getter returns null until its setter runs.
     */
    public OnlineCourse(){}

    /**
     * Twenty-one String parameters are assigned in declaration order. Because all share one type,
     * a swap such as course_id with course_token_app compiles and goes unnoticed until the values
     * are used.
     */
    public OnlineCourse(String room_id, String status, String showtime, String plan_id, String course_list, String room_code, String icon, String realname, String job, String type, String start_time, String title, String r_description, String room_cover, String paid, String coin_price, String course_domain, String course_id, String course_token_app, String fms_url, String gensee_service_type) {
        this.room_id = room_id;
        this.status = status;
        this.showtime = showtime;
        this.plan_id = plan_id;
        this.course_list = course_list;
        this.room_code = room_code;
        this.icon = icon;
        this.realname = realname;
        this.job = job;
        this.type = type;
        this.start_time = start_time;
        this.title = title;
        this.r_description = r_description;
        this.room_cover = room_cover;
        this.paid = paid;
        this.coin_price = coin_price;
        this.course_domain = course_domain;
        this.course_id = course_id;
        this.course_token_app = course_token_app;
        this.fms_url = fms_url;
        this.gensee_service_type = gensee_service_type;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    /**
     * Returns the status code as text, so checks must compare strings, for example
     * "1".equals(getStatus()), because status == "1" compares references; a null status must also
     * be allowed for.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    /**
     * The course list is one String, not a collection; any splitting or parsing into items happens
     * outside this class.
     */
    public String getCourse_list() {
        return course_list;
    }

    public void setCourse_list(String course_list) {
        this.course_list = course_list;
    }

    public String getRoom_code() {
        return room_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * start_time and showtime are both plain strings with no shared format enforced, so neither
     * can be compared as a time without parsing.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getR_description() {
        return r_description;
    }

    public void setR_description(String r_description) {
        this.r_description = r_description;
    }

    public String getRoom_cover() {
        return room_cover;
    }

    public void setRoom_cover(String room_cover) {
        this.room_cover = room_cover;
    }

    /**
     * paid is text, so "0" and "1" must be compared with equals, and any value other than those
     * two is kept as is.
     */
    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    /**
     * To charge or compare coins, the caller must first parse this string; Integer.parseInt on
     * null or non-digit text throws NumberFormatException.
     */
    public String getCoin_price() {
        return coin_price;
    }

    public void setCoin_price(String coin_price) {
        this.coin_price = coin_price;
    }

    public String getCourse_domain() {
        return course_domain;
    }

    public void setCourse_domain(String course_domain) {
        this.course_domain = course_domain;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    /**
     * Returned exactly as stored; this class neither hides nor transforms it.
     */
    public String getCourse_token_app() {
        return course_token_app;
    }

    public void setCourse_token_app(String course_token_app) {
        this.course_token_app = course_token_app;
    }

    public String getFms_url() {
        return fms_url;
    }

    public void setFms_url(String fms_url) {
        this.fms_url = fms_url;
    }

    public String getGensee_service_type() {
        return gensee_service_type;
    }

    public void setGensee_service_type(String gensee_service_type) {
        this.gensee_service_type = gensee_service_type;
    }

    @Override
    public String toString() {
        // Prints all twenty-one fields in declaration order, with null values shown as null.
        return "OnlineCourse{" +
                "room_id='" + room_id + '\'' +
                ", status='" + status + '\'' +
                ", showtime='" + showtime + '\'' +
                ", plan_id='" + plan_id + '\'' +
                ", course_list='" + course_list + '\'' +
                ", room_code=" + room_code +
                ", icon='" + icon + '\'' +
                ", realname='" + realname + '\'' +
                ", job='" + job + '\'' +
                ", type='" + type + '\'' +
                ", start_time='" + start_time + '\'' +
                ", title='" + title + '\'' +
                ", r_description='" + r_description + '\'' +
                ", room_cover='" + room_cover + '\'' +
                ", paid='" + paid + '\'' +
                ", coin_price='" + coin_price + '\'' +
                ", course_domain='" + course_domain + '\'' +
                ", course_id='" + course_id + '\'' +
                ", course_token_app='" + course_token_app + '\'' +
                ", fms_url='" + fms_url + '\'' +
                ", gensee_service_type='" + gensee_service_type + '\'' +
                '}';
    }
}
