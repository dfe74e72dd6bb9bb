/*
 * Holds the home-page live block: intro text, a cover image and the stream address. The stream
 * address is stored in the field named keyword.
 */
package com.qualefen.tv.entity;

import java.io.Serializable;

/**
 *
 * 首页直播信息
 */
public class LiveInfo implements Serializable {
    // 简介
    private String info;
    // 封面
    private String coverpic;
    // 直播地址
    private String keyword;

    public LiveInfo(){}

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCoverpic() {
        return coverpic;
    }

    public void setCoverpic(String coverpic) {
        this.coverpic = coverpic;
    }

    /**
     * Returns the stream address; despite its name, this field is not a search term.
     */
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
