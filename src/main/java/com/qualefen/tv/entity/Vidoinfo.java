/*
 * Holds one video entry as nine String fields and implements Serializable. It is filled by setters
 * or the positional constructor and returns each value unchanged. Getters read this.field
 * explicitly, which behaves the same as a bare field name here.
 */
package com.qualefen.tv.entity;

import java.io.Serializable;

/**
 *
 * 影音信息实体类
 */
public class Vidoinfo implements Serializable {
    private String id;
    private String title;
    private String video_cover;//封面
    /**
     * addtime is plain text with no enforced format, so it cannot be compared as a time without
     * parsing.
     */
    private String addtime;//上线时间
    private String url;//视频地址
    /**
     * hits is text, so ordering by play count needs a numeric parse; compared as strings, "1000"
     * comes before "900".
     */
    private String hits;//播放量
    private String nickname;//导师
    private String job;//导师职位
    // 关键词
    private String keyword;
    public Vidoinfo(){}

    /**
     * keyword comes last, matching its position as the final field; all nine parameters are
     * Strings, so a swapped pair compiles unnoticed.
     */
    public Vidoinfo(String id, String title, String video_cover, String addtime, String url, String hits, String nickname, String job, String keyword) {
        this.id = id;
        this.title = title;
        this.video_cover = video_cover;
        this.addtime = addtime;
        this.url = url;
        this.hits = hits;
        this.nickname = nickname;
        this.job = job;
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getVideo_cover() {
        return this.video_cover;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getAddtime() {
        return this.addtime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getHits() {
        return this.hits;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJob() {
        return this.job;
    }

    @Override
    public String toString() {
        // The label reads VidoInfo with a capital I, unlike the class name, so text searches in
        // logs must use that spelling.
        return "VidoInfo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", video_cover='" + video_cover + '\'' +
                ", addtime='" + addtime + '\'' +
                ", url='" + url + '\'' +
                ", hits='" + hits + '\'' +
                ", nickname='" + nickname + '\'' +
                ", job='" + job + '\'' +
                ", keyword='" + keyword + '\'' +
                '}';
    }
}
