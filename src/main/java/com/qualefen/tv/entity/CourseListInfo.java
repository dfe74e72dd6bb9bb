/*
 * Holds one row of a program guide: a title and an air time, both kept as text.
 */
package com.qualefen.tv.entity;

/**
 *
 * 节目单条目
 */
public class CourseListInfo {
    // 节目名称
    private String title;
    // 播出时间
    private String time;

    public CourseListInfo(){}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
