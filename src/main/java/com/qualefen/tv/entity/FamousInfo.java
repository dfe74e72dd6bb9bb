/*
 * Holds one master's market comment: author, time, subject, HTML body and avatar path. It is
 * Serializable, and HomeFamousAdapter reads all of its fields except id.
 */
package com.qualefen.tv.entity;

import java.io.Serializable;

/**
 *
 * 名家点评
 */
public class FamousInfo implements Serializable {
    private String id;
    // 名家姓名
    private String realname;
    // 发布时间
    private String input_time;
    // 标题
    private String subject;
    // 内容(HTML)
    private String des;
    // 头像
    private String icon;

    public FamousInfo(){}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getInput_time() {
        return input_time;
    }

    public void setInput_time(String input_time) {
        this.input_time = input_time;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Returns the raw HTML. HomeFamousAdapter renders it with Html.fromHtml, or shows an empty
     * string when StringHelper.isNull accepts the value.
     */
    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * HomeFamousAdapter puts a fixed host in front of this value, so it is used as a path relative
     * to that host.
     */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
