/*
 * Holds the profile fields kept for a microblog user: display name, avatar URL, gender and id
 * string. Each field has a getter and setter and is null until it is set.
 */
package com.qualefen.tv.entity;

/**
 *
 * 新浪微博用户信息
 */
public class AccountSINA {
    // 昵称
    private String screen_name;
    // 头像
    private String profile_image_url;
    // 性别
    private String gender;
    // 微博ID
    private String idstr;

    public AccountSINA(){}

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * The id is kept as text, so no numeric range applies to it.
     */
    public String getIdstr() {
        return idstr;
    }

    public void setIdstr(String idstr) {
        this.idstr = idstr;
    }
}
