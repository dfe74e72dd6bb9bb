/*
 * Static helpers that read device state through Android services: connectivity, the app's version,
 * display metrics, the input method, storage space and network interfaces. isNewerVersion compares
 * a given version against getVersionName, and VersionManager builds on it. The request signing
 * builds an Authorization header from an MD5 hex digest of the url.
 */
package com.qualefen.tv.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qualefen.tv.MyApplication;
import com.qualefen.tv.model.Constants;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;

/**
 * 系统信息: 网络、版本、屏幕、输入法、SD卡
 */
public class SystemHelper {

    /**
     * 当前可用的网络, 没有时为 null
     */
    public static NetworkInfo GetNetworkInfo() {
        // Uses the application context, so it works without an Activity.
        ConnectivityManager cManager = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cManager.getActiveNetworkInfo();
    }

    /**
     * 是否已连接网络
     */
    public static boolean CheckNetState() {
        NetworkInfo info = GetNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 是否在使用移动网络(2G/3G/4G)
     */
    public static boolean is2G3G4G(Context context) {
        ConnectivityManager cManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        // Returns false when there is no active network or when it is not mobile data, such as
        // Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static String getVersionName() {
        MyApplication app = MyApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty name splits to one empty segment, so isNewerVersion then treats any
            // non-empty first segment as newer.
            return "";
        }
    }

    /**
     * version 是否高于当前版本: 逐段比较, 位数多的段更大, 位数相同时按文字比较 (1.10 高于 1.9)
     */
    public static boolean isNewerVersion(String version) {
        String[] given = version.split("\\."), current = getVersionName().split("\\.");
        for (int i = 0; i < Math.min(given.length, current.length); i++) {
            if (!given[i].equals(current[i])) {
                // The longer segment wins because a longer run of digits is larger: 1.10 against
                // 1.9 compares 10 with 9, lengths 2 and 1, so it is newer. Segments of equal
                // length compare as text, so 1.2 against 1.3 gives false.
                return given[i].length() != current[i].length() ? given[i].length() > current[i].length() : given[i].compareTo(current[i]) > 0;
            }
        }
        // When all shared segments are equal, the longer version is newer, so 1.2.1 beats 1.2 and
        // equal versions give false. An empty given version splits to one empty segment and is
        // never newer than a current version whose first segment is non-empty.
        return given.length > current.length;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // and adding 0.5 gives 5px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @return {宽, 高}
     */
    public static int[] getWindowSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // These are pixels of the default display as reported by getMetrics.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static void hideSoftKeybord(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the EditText's window token, so the field must be attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 隐藏手机号中间四位: 138****0000; 没有手机号(第三方账号)时原样返回
     */
    public static String hidMobile(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        // Keeps characters 0 to 2 and everything from index 7, replacing four: 13800000000 becomes
        // 138****0000.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 本机的IPv4地址, 没有时为 null
     */
    public static String getLocalIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte raw address is IPv4, and the first one found in interface order is
                    // returned.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * SD卡剩余空间是否大于 Constants.SD_MIN_SPACE (KB)
     */
    public static boolean sdCardHaveSpace() {
        // Usable bytes are converted to KB before the strict comparison.
        return Environment.getExternalStorageDirectory().getUsableSpace() / 1024 > Constants.SD_MIN_SPACE;
    }

    /**
     * Authorization 头: AppKey + 对 url 的 MD5 签名
     */
    public static String getHttpHeaderAuthorization(String url) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The url is wrapped between two copies of the literal AppKey before hashing, and
            // getBytes uses the platform charset.
            for (byte b : md.digest(("AppKey" + url + "AppKey").getBytes())) {
                // Each digest byte becomes two lowercase hex digits, 32 characters in all.
                sb.append(String.format("%02x", b));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If MD5 is unavailable, the digest stays empty and only the prefix is returned.
        return "AppKey " + sb;
    }
}
