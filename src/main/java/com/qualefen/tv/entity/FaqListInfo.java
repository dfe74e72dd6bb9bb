/*
 * Holds one public question and its answer: title, answering teacher, time, question and answer.
 * It is Serializable, and JpushEntity also uses it as the payload of its answer.
 */
package com.qualefen.tv.entity;

import java.io.Serializable;

/**
 *
 * 财富问道(问答)
 */
public class FaqListInfo implements Serializable {
    // 问题标题
    private String title;
    // 回答老师
    private String teacher_name;
    // 时间
    private String addtime;
    // 问题内容
    private String question;
    // 回答内容
    private String answer;

    public FaqListInfo(){}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * The answer is stored as text only; this class does not interpret or format it.
     */
    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
