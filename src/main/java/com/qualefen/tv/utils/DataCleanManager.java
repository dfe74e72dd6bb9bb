/*
 * Measures and empties the app's internal and external cache directories by walking each tree
 * recursively. The size is summed in bytes and turned into a short text with a unit. Clearing
 * removes everything inside each directory but leaves the directories themselves.
 */
package com.qualefen.tv.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存(内部与外部缓存目录)的大小与清除
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        // A missing external cache directory comes back as null and counts as 0 bytes.
        return getFormatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            // Children are emptied first because File.delete removes a directory only once it is
            // empty.
            deleteContents(file);
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * 例: 0B, 512B, 1.5KB, 2.25MB, 1.1GB
     */
    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // Example: 2359296 bytes is 2304.0 KB, and one more division gives 2.25 MB; anything past
        // TB stays in TB.
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // The value is rounded half up to two decimals and trailing zeros are dropped, so 1536
        // bytes gives 1.5KB and 1024 gives 1KB. toPlainString keeps a value such as 10 from
        // printing as 1E+1.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
