/*
 * Stores settings in one private SharedPreferences file through a lazily created singleton.
 * Objects go in as fastjson text and come back parsed into the requested class. Every write uses
 * commit, so it runs synchronously and returns whether the value was saved.
 */
package com.qualefen.tv.utils;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.qualefen.tv.MyApplication;

/**
 * 应用的配置信息, 保存在 "maxtv" 文件中; 对象以 fastjson 文本保存.
 */
public class SPHelper {

    private static SPHelper mySpHelper = null;
    /**
     * The preferences are opened when the single instance is built, so MyApplication must already
     * exist by the first getInstance call; mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(
            "maxtv",
            0);

    public static synchronized SPHelper getInstance() {
        if (mySpHelper == null) {
            mySpHelper = new SPHelper();
        }
        return mySpHelper;
    }

    public boolean putObject(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, JSON.toJSONString(value));
        return editor.commit();
    }

    /**
     * 没有保存过时返回 null
     */
    public <T> T getObject(String key, Class<T> clazz) {
        // A null default separates a missing key from any stored text.
        String text = sp.getString(key, null);
        if (text == null) {
            return null;
        }
        // The stored JSON must match the shape of clazz for fastjson to fill it.
        return JSON.parseObject(text, clazz);
    }

    public boolean removePreferences(String key) {
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        return editor.commit();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public boolean commitBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public int getInt(String key) {
        // Returns 0 when nothing is stored.
        return sp.getInt(key, 0);
    }

    public boolean commitInt(String key, int value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }
}
