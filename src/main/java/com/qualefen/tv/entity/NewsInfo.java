/*
 * Holds one news list item: id, title, publish time, read count and cover image, each with a
 * getter and setter.
 */
package com.qualefen.tv.entity;

import java.io.Serializable;

/**
 *
 * 新闻信息
 */
public class NewsInfo implements Serializable {
    private String id;
    // 标题
    private String title;
    // 发布时间
    private String addtime;
    // 阅读量
    private String hits;
    // 封面
    private String coverpic;

    public NewsInfo(){}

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

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * The read count is kept as text, so parse it before comparing or adding to it.
     */
    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getCoverpic() {
        return coverpic;
    }

    public void setCoverpic(String coverpic) {
        this.coverpic = coverpic;
    }
}
