/*
 * Carries one teacher's detail record as fifteen fields: fourteen Strings and the int isgz. It
 * implements Serializable. It can be filled field by field through setters, or all at once through
 * the positional constructor, and is read back through the matching getters. No method checks or
 * converts a value, so null, empty or malformed text passes through unchanged.
 */
package com.qualefen.tv.entity;

import java.io.Serializable;

/**
 *
 * 名师详情
 */
public  class MasterInfo implements Serializable{
    private String userid;
    private String nickname;
    /**
     * hot is kept as text, so any ranking or arithmetic on it needs a parse first, and
     * Integer.parseInt throws on a null or non-numeric value.
     */
    private String hot;
    // 奖杯种数
    private String jszs;
    // 奖杯图片
    private String jstx;
    /**
     * These five upper-case fields are stored and returned verbatim; nothing in this class gives
     * them a format or meaning.
     */
    private String SSJG;
    private String DQZY;
    private String ZYSX;
    private String FGSX;
    private String SCSX;
    private String jianjie;
    private String subject;
    private String content;
    // 关注状态 0-未关注 1-已关注
    private int isgz;
    // 奖杯消息ID
    private String messageid;

    /**
     * Leaves every String field null and isgz at 0 until setters run.
     */
    public MasterInfo(){}
    /**
     * Arguments are assigned in field declaration order. Because fourteen of them are Strings,
     * swapping two neighbours, for example SSJG and DQZY, still compiles and silently stores each
     * value in the other field.
     */
    public MasterInfo(String userid,String nickname,String hot,String jszs,String jstx,String SSJG,String DQZY,String ZYSX,String FGSX,String SCSX,String jianjie,String subject,String content,int isgz,String messageid){
        this.userid=userid;
        this.nickname=nickname;
        this.hot=hot;
        this.jszs=jszs;
        this.jstx=jstx;
        this.SSJG=SSJG;
        this.DQZY=DQZY;
        this.ZYSX=ZYSX;
        this.FGSX=FGSX;
        this.SCSX=SCSX;
        this.jianjie=jianjie;
        this.subject=subject;
        this.content=content;
        this.isgz=isgz;
        this.messageid=messageid;
    }




    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getJszs() {
        return jszs;
    }

    public void setJszs(String jszs) {
        this.jszs = jszs;
    }

    public String getJstx() {
        return jstx;
    }

    public void setJstx(String jstx) {
        this.jstx = jstx;
    }

    public String getSSJG() {
        return SSJG;
    }

    public void setSSJG(String SSJG) {
        this.SSJG = SSJG;
    }

    public String getDQZY() {
        return DQZY;
    }

    public void setDQZY(String DQZY) {
        this.DQZY = DQZY;
    }

    public String getZYSX() {
        return ZYSX;
    }

    public void setZYSX(String ZYSX) {
        this.ZYSX = ZYSX;
    }

    public String getFGSX() {
        return FGSX;
    }

    public void setFGSX(String FGSX) {
        this.FGSX = FGSX;
    }

    public String getSCSX() {
        return SCSX;
    }

    public void setSCSX(String SCSX) {
        this.SCSX = SCSX;
    }

    public String getJianjie() {
        return jianjie;
    }

    public void setJianjie(String jianjie) {
        this.jianjie = jianjie;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsgz() {
        return isgz;
    }

    /**
     * Nothing here restricts isgz to 0 or 1, so any int passed here or to the constructor is kept.
     */
    public void setIsgz(int isgz) {
        this.isgz = isgz;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. String fields are wrapped in single quotes and
        // isgz is not, so a null String shows as 'null', the same as the literal text null.
        return "MasterInfo{" +
                "userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", hot='" + hot + '\'' +
                ", jszs='" + jszs + '\'' +
                ", jstx='" + jstx + '\'' +
                ", SSJG='" + SSJG + '\'' +
                ", DQZY='" + DQZY + '\'' +
                ", ZYSX='" + ZYSX + '\'' +
                ", FGSX='" + FGSX + '\'' +
                ", SCSX='" + SCSX + '\'' +
                ", jianjie='" + jianjie + '\'' +
                ", subject='" + subject + '\'' +
                ", content='" + content + '\'' +
                ", isgz=" + isgz +
                ", messageid='" + messageid + '\'' +
                '}';
    }
}
