/*
 * Keeps the update information in its own private SharedPreferences file through a lazily built
 * singleton, and decides from it whether an update should be offered. Missing strings read back as
 * empty, and every write is committed synchronously.
 */
package com.qualefen.tv.utils;

import android.content.SharedPreferences;

import com.qualefen.tv.MyApplication;

/**
 * 版本更新信息, 保存在 "maxtvversion" 文件中 (perform, versiontitle, downUrl, newVersion, updateDescs).
 */
public class VersionManager {

    private static VersionManager versionManager = null;
    private SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(
            "maxtvversion",
            0);

    public static synchronized VersionManager getInstance() {
        if (versionManager == null) {
            versionManager = new VersionManager();
        }
        return versionManager;
    }

    /**
     * 服务器要求更新(perform 为 1)且保存的新版本高于当前版本
     */
    public boolean updateEnable() {
        // A missing perform reads as 0 and a missing newVersion as an empty string, and either one
        // makes this false.
        return sp.getInt("perform", 0) == 1
                && SystemHelper.isNewerVersion(getString("newVersion"));
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public boolean commitString(String key, String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public boolean commitInt(String key, int value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }
}
