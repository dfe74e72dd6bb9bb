/*
 * Holds title, dees, jstx and shareUrl strings for a share, plus messageid and nid, which only
 * their setters fill. It does not implement Serializable, unlike several sibling entities.
 */
package com.qualefen.tv.entity;

/**
 *
 * 分享信息
 */
public class ShareInfo {
    private String title;
    private String dees;
    private String jstx;
    private String shareUrl;
    private String messageid;

    public ShareInfo(){}

    /**
     * The four-argument form leaves messageid and nid null; set them afterwards when they are
     * needed.
     */
    public ShareInfo(String title, String dees, String jstx, String shareUrl) {
        this.title = title;
        this.dees = dees;
        this.jstx = jstx;
        this.shareUrl = shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDees() {
        return dees;
    }

    public void setDees(String dees) {
        this.dees = dees;
    }

    public String getJstx() {
        return jstx;
    }

    public void setJstx(String jstx) {
        this.jstx = jstx;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    /**
     * Declared after its accessors; Java fields are visible throughout the class, so this position
     * has no effect.
     */
    private String nid;

    @Override
    public String toString() {
        // Includes nid last, after messageid, with null values shown as 'null'.
        return "ShareInfo{" +
                "title='" + title + '\'' +
                ", dees='" + dees + '\'' +
                ", jstx='" + jstx + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", messageid='" + messageid + '\'' +
                ", nid='" + nid + '\'' +
                '}';
    }
}
