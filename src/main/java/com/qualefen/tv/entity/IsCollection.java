/*
 * Holds a single integer collection flag, which is 0 until setIs_collection stores another value.
 */
package com.qualefen.tv.entity;

/**
 *
 * 是否收藏
 */
public class IsCollection {

    private int is_collection;

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }
}
