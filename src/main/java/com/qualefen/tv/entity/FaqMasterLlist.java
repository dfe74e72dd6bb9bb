/*
 * Holds a teacher who can be asked a question, as an id and a display name. The two-argument
 * constructor sets both; the no-arg one leaves both null for the setters to fill.
 */
package com.qualefen.tv.entity;

/**
 *
 * 可提问的老师
 */
public class FaqMasterLlist {
    private String id;
    // 老师名称
    private String nickname;

    public FaqMasterLlist(){}

    public FaqMasterLlist(String id, String nickname) {
        this.id = id;
        this.nickname = nickname;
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
}
