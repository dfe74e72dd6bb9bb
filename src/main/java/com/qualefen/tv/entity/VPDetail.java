/*
 * Holds the details behind one carousel item. type picks the kind of content, and only the fields
 * for that kind are expected to be filled. Article items use url. Video items use the cover, hits
 * and tutor fields. Course items add the room, schedule, payment and live-service fields. Each
 * field has a getter and setter.
 */
package com.qualefen.tv.entity;

/**
 *
 * 轮播图详情
 */
public class VPDetail {
    // 1-新闻 2-大师文章 3-视频 4-在线课程
    private String type;
    // 地址
    private String url;
    /**
     * Has no default; it is null until setId is called.
     */
    private String id;
    // 标题
    private String title;
    // 视频封面
    private String video_cover;
    // 上线时间
    private String addtime;
    // 播放量
    private String hits;
    // 导师
    private String nickname;
    // 导师职位
    private String job;
    // 关键词
    private String keyword;
    /**
     * Identifies the course's room; it is separate from room_code, and neither is derived from the
     * other.
     */
    private String room_id;
    // 房间状态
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
     * Has no default and is kept apart from video_cover and room_cover, so each image field is set
     * on its own.
     */
    private String icon;
    // 主播姓名
    private String realname;
    // 课程类型
    private String play_type;
    // 课程时间
    private String start_time;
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

    public VPDetail(){}

    /**
     * Returned as text, so compare it against "1" to "4" with string equality.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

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
     * Returned as one string; this class does not split it into separate entries.
     */
    public String getCourse_list() {
        return course_list;
    }

    public void setCourse_list(String course_list) {
        this.course_list = course_list;
    }

    /**
     * room_code and room_id are separate fields, and setting one leaves the other unchanged.
     */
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

    public String getPlay_type() {
        return play_type;
    }

    public void setPlay_type(String play_type) {
        this.play_type = play_type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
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
     * "0" means free and "1" means paid; coin_price gives the cost of paid items.
     */
    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    /**
     * Kept as text, so parse it before checking it against a balance.
     */
    public String getCoin_price() {
        return coin_price;
    }

    public void setCoin_price(String coin_price) {
        this.coin_price = coin_price;
    }

    /**
     * course_domain, course_id, course_token_app and fms_url together describe one assigned live
     * session, so they should be set together.
     */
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
     * Returned exactly as it was set; this class does not check or change it.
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

    /**
     * Kept as text, and nothing in this class interprets the value.
     */
    public String getGensee_service_type() {
        return gensee_service_type;
    }

    public void setGensee_service_type(String gensee_service_type) {
        this.gensee_service_type = gensee_service_type;
    }
}
