/*
 * Holds one of the user's own questions: title, question and ask time, plus the answering teacher,
 * answer and reply time once it has been answered. It is Serializable, with a getter and setter
 * for each field.
 */
package com.qualefen.tv.entity;

import java.io.Serializable;

/**
 *
 * 我的提问
 */
public class FaqMeListInfo implements Serializable {
    // 问题标题
    private String title;
    // 回答老师
    private String realname;
    // 问题内容
    private String question;
    // 是否已回答 0-未回答 1-已回答
    private String is_answered;
    // 回答时间
    private String reptime;
    // 回答内容
    private String answer;
    // 提问时间
    private String addtime;

    public FaqMeListInfo(){}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Compare this as text ("1" or "0"), not as a number or boolean. No other value has a meaning
     * stated here.
     */
    public String getIs_answered() {
        return is_answered;
    }

    public void setIs_answered(String is_answered) {
        this.is_answered = is_answered;
    }

    /**
     * Holds the reply time, which is kept apart from addtime; together with answer, it is only
     * meaningful once is_answered is "1".
     */
    public String getReptime() {
        return reptime;
    }

    public void setReptime(String reptime) {
        this.reptime = reptime;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
