/*
 * Wraps android.util.Log and System.out behind one static debug switch. i and e write to logcat at
 * info and error level. o prints only the message, and s prints the tag, a tab and the message.
 * The Object and Class overloads use the class's simple name as the tag.
 */
package com.qualefen.tv.utils;

import android.util.Log;

/**
 * Log封装
 */
public class Logger {
    /**
     * When this is false, every method returns without output and msg.toString() is never called.
     */
    private static boolean debug = true;


    public static void i(String tag, Object msg) {
        if (debug)
            Log.i(tag, msg.toString());
    }

    public static void i(Object obj, Object msg) {
        // Example: passing any String object as obj logs with the tag "String".
        i(obj.getClass(), msg);
    }

    public static void i(Class<? extends Object> clazz, Object msg) {
        i(clazz.getSimpleName(), msg);
    }

    public static void e(String tag, Object msg) {
        if (debug)
            Log.e(tag, msg.toString());
    }


    public static void e(Object obj, Object msg) {
        e(obj.getClass(), msg);
    }

    public static void e(Class<? extends Object> clazz, Object msg) {
        e(clazz.getSimpleName(), msg);
    }


    public static void o(Object msg) {
        if (debug)
            System.out.println(msg.toString());
    }

    public static void s(String tag, Object msg) {
        if (debug)
            System.out.println(tag + "\t" + msg.toString());
    }


    public static void s(Object obj, Object msg) {
        s(obj.getClass(), msg);
    }

    public static void s(Class<? extends Object> clazz, Object msg) {
        s(clazz.getSimpleName(), msg);
    }
}
