/*
 * Small checks on input strings. Every regex check returns false for null, and String.matches
 * requires the pattern to match the whole string.
 */
package com.qualefen.tv.utils;

/**
 * 字符串判断
 */
public class StringHelper {

    public static boolean isNull(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 长度为0
     */
    public static boolean isNull(int length) {
        return length == 0;
    }

    /**
     * 手机号码: 1开头的11位数字
     */
    public static boolean isPhone(String str) {
        // Example: 13800000000 passes, while 12 digits or a leading 2 fail.
        return str != null && str.matches("1\\d{10}");
    }

    /**
     * 全部是数字
     */
    public static boolean isNum(String str) {
        return str != null && str.matches("\\d+");
    }

    /**
     * 昵称只含字母、数字、汉字和下划线
     */
    public static boolean isLegal(String str) {
        // The range covers the common CJK ideographs, and an empty string fails because of the +.
        return str != null && str.matches("[a-zA-Z0-9_\\u4e00-\\u9fa5]+");
    }
}
