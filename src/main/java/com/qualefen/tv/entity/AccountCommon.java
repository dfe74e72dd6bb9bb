/*
 * Holds the data sent for a third-party account login: profile name, icon, gender, bound phone
 * number, verification code and the platform ids. It is Serializable, with a no-arg constructor
 * and a getter and setter for each field.
 */
package com.qualefen.tv.entity;

import com.qualefen.tv.model.Constants;

import java.io.Serializable;

/**
 *
 * 第三方登录账号信息
 */
public class AccountCommon implements Serializable {
    // 昵称
    private String nickname;
    // 头像(全路径)
    private String icon;
    // 绑定的手机号
    private String account;
    // qq/wechat/weibo
    private String account_type;
    // 客户端类型,与其他请求一样发送 android
    private String client_type = Constants.Source;
    // 本机IP
    private String regip;
    // 登录端,同 client_type
    private String logintype = Constants.Source;
    // 性别
    private String gender;
    // 验证码
    private String verificationCode;
    /**
     * Has no default value; it stays null unless setOpenid is called.
     */
    private String openid;
    /**
     * Kept separate from openid, and neither field is derived from account_type; each one is set
     * on its own.
     */
    private String weibo_id;

    /**
     * Every field starts as null here except client_type and logintype, which already hold
     * Constants.Source.
     */
    public AccountCommon(){}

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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getClient_type() {
        return client_type;
    }

    /**
     * Changes only client_type; logintype keeps its own value, so set both if they must still
     * match.
     */
    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public String getRegip() {
        return regip;
    }

    public void setRegip(String regip) {
        this.regip = regip;
    }

    public String getLogintype() {
        return logintype;
    }

    /**
     * Has the same default as client_type but is a separate field, so changing one does not change
     * the other.
     */
    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getWeibo_id() {
        return weibo_id;
    }

    public void setWeibo_id(String weibo_id) {
        this.weibo_id = weibo_id;
    }
}
