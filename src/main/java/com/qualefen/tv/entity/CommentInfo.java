/*
 * Holds one comment as shown in a list: author, text, publish time, avatar, like count and whether
 * the user has liked it. Each field has a getter and setter.
 */
package com.qualefen.tv.entity;

/**
 *
 * 评论信息
 */
public class CommentInfo {
    private String id;
    // 评论人
    private String nickname;
    // 评论内容
    private String content;
    // 发表时间
    private String publish_time;
    // 头像
    private String icon;
    // 点赞数
    private String like;
    // 是否已点赞 0-未点赞
    private int endorsed;

    public CommentInfo(){}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The like count is kept as text, so parse it before doing arithmetic, for example to add one
     * after a like.
     */
    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    /**
     * Starts at 0 on a new instance, which means not liked; no other value has a meaning stated
     * here.
     */
    public int getEndorsed() {
        return endorsed;
    }

    public void setEndorsed(int endorsed) {
        this.endorsed = endorsed;
    }
}
