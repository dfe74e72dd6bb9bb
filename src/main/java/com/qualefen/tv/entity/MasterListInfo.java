/*
 * Holds one row of a teacher list: seven String fields and an int follow flag. A no-argument
 * constructor allows field-by-field filling, and a positional one fills everything in one call. It
 * implements Serializable and does no validation, so nulls and empty strings are stored as given.
 */
package com.qualefen.tv.entity;

import java.io.Serializable;

/**
 *
 * 名师列表实体类
 */
public class MasterListInfo implements Serializable {
    private String id;
    private String nickname;
    private String icon;
    private String job;
    private String des;
    private String organization;
    private String trait;
    /**
     * The only non-String field; it defaults to 0 and accepts any int, not just 0 and 1.
     */
    private int is_focused;

    public MasterListInfo(){}

    /**
     * Parameters map one to one onto fields in declaration order. With seven adjacent String
     * parameters, a swapped pair such as des and organization compiles without warning.
     */
    public MasterListInfo(String id, String nickname, String icon, String job, String des, String organization, String trait, int is_focused) {
        this.id = id;
        this.nickname = nickname;
        this.icon = icon;
        this.job = job;
        this.des = des;
        this.organization = organization;
        this.trait = trait;
        this.is_focused = is_focused;
    }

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getTrait() {
        return trait;
    }

    public void setTrait(String trait) {
        this.trait = trait;
    }

    public int getIs_focused() {
        return is_focused;
    }

    public void setIs_focused(int is_focused) {
        this.is_focused = is_focused;
    }

    @Override
    public String toString() {
        // is_focused prints without quotes because it is an int; every other value is quoted, so a
        // null shows as 'null'.
        return "MasterListInfo{" +
                "id='" + id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", icon='" + icon + '\'' +
                ", job='" + job + '\'' +
                ", des='" + des + '\'' +
                ", organization='" + organization + '\'' +
                ", trait='" + trait + '\'' +
                ", is_focused=" + is_focused +
                '}';
    }
}
