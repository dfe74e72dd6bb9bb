/*
 * Builds a themed, centred dialog from a fixed layout, used as the share progress dialog. Each
 * createProgrssDialog call makes a new instance and overwrites the static reference with it.
 */
package com.qualefen.tv.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.qualefen.tv.R;

/**
 * Describe:分享信息中的自定义进度条
 */
public class UmProgressDialog extends Dialog {

    private static UmProgressDialog umProgressDialog;

    private UmProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 创建自定义等待分享信息的dialog
     *
     * @param context
     * @return
     */
    public static UmProgressDialog createProgrssDialog(Context context) {
        umProgressDialog = new UmProgressDialog(context, R.style.UmProgressDialog_style);
        umProgressDialog.setContentView(R.layout.widget_progressdialog);
        // Gravity is written straight into the window attributes before the dialog is shown.
        umProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return umProgressDialog;
    }
}
