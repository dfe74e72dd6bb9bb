/*
 * Holds the signed-in user's profile, session token and login kind, as a mutable holder with a
 * getter and setter for each field. toString prints all seven fields on one line.
 */
package com.qualefen.tv.entity;

/**
 *
 * 登录用户信息
 */
public class AccountInfo {
    private String id;
    /**
     * Null until setToken is called; nothing in the class fills it in.
     */
    private String token;
    // 昵称
    private String nickname;
    // 头像,手机账号为相对路径,第三方账号为全路径
    private String icon;
    // 手机号
    private String mobilephone;
    // 账号类型 mobile/qq/wechat/weibo
    private String account_type;
    // 是否第三方账号登录(本地保存)
    private boolean accountLogin;

    /**
     * The strings start as null and accountLogin starts as false, so a fresh instance counts as a
     * non-third-party login until it is set.
     */
    public AccountInfo(){}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returned as stored; a relative path is not resolved into a full one here.
     */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public boolean isAccountLogin() {
        return accountLogin;
    }

    public void setAccountLogin(boolean accountLogin) {
        this.accountLogin = accountLogin;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes; for example, an unset id gives
        // id='null'.
        return "AccountInfo{" +
                "id='" + id + '\'' +
                ", token='" + token + '\'' +
                ", nickname='" + nickname + '\'' +
                ", icon='" + icon + '\'' +
                ", mobilephone='" + mobilephone + '\'' +
                ", account_type='" + account_type + '\'' +
                ", accountLogin=" + accountLogin +
                '}';
    }
}
