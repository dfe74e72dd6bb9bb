/*
 * Stores guide-screen state in the private preferences file "maxtvguide", reached through a
 * synchronized lazy singleton. setGuideFlag records hasGuide as true together with the running app
 * version. setNeedGuideVersion stores a version supplied by the caller and clears hasGuide when
 * that version differs from both the running version and the recorded one. needGuide reports the
 * hasGuide flag, which is false until it is set. Every write uses commit, so it runs synchronously
 * and returns whether it was written.
 */
package com.qualefen.tv.utils;

import android.content.SharedPreferences;

import com.qualefen.tv.MyApplication;

public class GuideConfig {

    /**
     * Interface fields are implicitly public static final, so this keeps the preference keys in
     * one place.
     */
    private interface Key {
        String hasGuide = "hasGuide";
        String hasGuideVersion = "hasGuideVersion";
        String needGuideVersion = "needGuideVersion";
    }

    private static GuideConfig myGuideConfig = null;
    /**
     * Mode 0 is Context.MODE_PRIVATE. This field is set when the instance is built, so
     * MyApplication.getInstance must already return the application on the first getInstance call.
     */
    private SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(
            "maxtvguide",
            0);
    public static synchronized GuideConfig getInstance() {
        if (myGuideConfig == null) {
            myGuideConfig = new GuideConfig();
        }
        return myGuideConfig;
    }

    public boolean needGuide() {
        return getBoolean(Key.hasGuide);
    }

    public void setGuideFlag(){
        commitBoolean(Key.hasGuide,true);
        commitString(Key.hasGuideVersion, SystemHelper.getVersionName());
    }

    public void setNeedGuideVersion(String needGuideVersion){
        commitString(Key.needGuideVersion, needGuideVersion);
        // Example: the app runs 2.0 and the flag was set at 1.5. A required version of 1.8 clears
        // hasGuide, while 2.0 or 1.5 keeps it. A null argument is committed first and then throws
        // here.
        if(!needGuideVersion.equals(SystemHelper.getVersionName()) && ! needGuideVersion.equals(getString(Key.hasGuideVersion))){
            commitBoolean(Key.hasGuide,false);
        }

    }
    private String getString(String key) {
        return sp.getString(key, "");
    }

    private String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    private boolean commitString(String key, String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    private boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    private boolean commitBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
}
