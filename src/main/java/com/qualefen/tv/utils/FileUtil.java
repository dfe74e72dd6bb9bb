/*
 * Opens a file in whichever app handles its MIME type, guessed from the extension, and deletes
 * files.
 */
package com.qualefen.tv.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 文件打开与删除
 */
public class FileUtil {

    /**
     * 按文件类型用其他应用打开文件
     */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This flag is needed when the context is not an Activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
        context.startActivity(intent);
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        String type = null;
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            // Only the lowercased text after the last dot counts: report.PDF gives pdf.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        }
        return type == null ? "*/*" : type;
    }

    public static boolean deleteFile(File file) {
        // Returns false when the file could not be deleted.
        return file.delete();
    }
}
