/*
 * Holds the extra content of a push message. type chooses which one of url, vidoInfo, onlineCourse
 * or answer carries the content, and the others are left unset. Vidoinfo and OnlineCourse are
 * types from the same package.
 */
package com.qualefen.tv.entity;

/**
 *
 * 推送消息附加内容
 */
public class JpushEntity {
    // 1-新闻 2-大师文章 3-视频 4-在线教室 5-老板问答
    private int type;
    // 新闻/文章地址
    private String url;
    // 视频
    private Vidoinfo vidoInfo;
    // 在线课程
    private OnlineCourse onlineCourse;
    // 问答
    private FaqListInfo answer;

    public JpushEntity(){}

    /**
     * Defaults to 0 when it is never set, and 0 is not one of the listed types.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Filled only for type 3; for other types it stays null unless set.
     */
    public Vidoinfo getVidoInfo() {
        return vidoInfo;
    }

    public void setVidoInfo(Vidoinfo vidoInfo) {
        this.vidoInfo = vidoInfo;
    }

    public OnlineCourse getOnlineCourse() {
        return onlineCourse;
    }

    public void setOnlineCourse(OnlineCourse onlineCourse) {
        this.onlineCourse = onlineCourse;
    }

    public FaqListInfo getAnswer() {
        return answer;
    }

    public void setAnswer(FaqListInfo answer) {
        this.answer = answer;
    }

    @Override
    public String toString() {
        // answer prints in Object's default form (class name and hash), because FaqListInfo
        // declares no toString of its own.
        return "JpushEntity{" +
                "type=" + type +
                ", url='" + url + '\'' +
                ", vidoInfo=" + vidoInfo +
                ", onlineCourse=" + onlineCourse +
                ", answer=" + answer +
                '}';
    }
}
