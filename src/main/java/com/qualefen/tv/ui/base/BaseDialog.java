/*
 * Base dialog in the confirmDialogStyle theme that sends POST requests through its own
 * NetworkRequest and shows the same two kinds of centred toast as the other base classes. show and
 * dismiss are final: show makes the window 80% of the display width, and a static flag shared by
 * every BaseDialog stops a second dialog from showing while one is up. Dismissing, or the window
 * being detached, clears the flag so the next dialog can show.
 */
package com.qualefen.tv.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualefen.tv.R;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.NetworkRequest;
import com.qualefen.tv.network.NetworkRequest.RequestCallback;

public abstract class BaseDialog extends Dialog implements RequestCallback {

    private Context context;

    private NetworkRequest networkRequest;

    public BaseDialog(Context context) {
        // The style comes from the app's resources; the width it gives is replaced in show.
        super(context, R.style.confirmDialogStyle);
        // Kept so the toast helpers can inflate layouts and build the Toast from the context the
        // dialog was created with.
        this.context = context;
        // The dialog is itself the request callback, so replies to doPost come back to the
        // subclass's RequestCallback methods.
        networkRequest = new NetworkRequest(this);
    }

    /**
     * Static, so it is shared by every BaseDialog: while one is showing, show() on any other does
     * nothing until it is dismissed or its window is removed.
     */
    private static boolean isShow = false;

    @Override
    public final void show() {
        if (!isShow) {
            // super.show runs first so the window exists and is attached before its attributes are
            // changed.
            super.show();
            /**
             * 设置宽度
             */
            WindowManager m = this.getWindow().getWindowManager();
            Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
            // For example, a display 1080 px wide gives (int)(1080 * 0.8) = 864 px; the height is
            // left as the style sets it.
            int width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.width = width;
            this.getWindow().setAttributes(lp);

            // Set only after a real show, so a call refused by the check above changes nothing.
            isShow = true;
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Cleared after the dismiss so the next show on any BaseDialog is allowed.
        isShow = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A window removed without dismiss (its activity finished while it showed) clears the flag too.
        isShow = false;
    }

    private Toast toast;

    public void toast(String content) {
        if (content.length() > 0) {
            // Uses the context from the constructor, not the dialog's own, for both the inflater
            // and the Toast.
            View inflate = LayoutInflater.from(context).inflate(R.layout.widget_simpletoast_layout, null);
            inflate.getBackground().setAlpha(100);
            TextView tv = (TextView) inflate.findViewById(R.id.content);
            tv.setText(content);
            if (toast == null) {
                toast = new Toast(context);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(inflate);
            } else {
                toast.setView(inflate);
            }
            toast.show();
        }
    }

    /**
     * 自定义toast
     *
     * @param content
     */
    public void toast(String content, String type) {
        if (content.length() > 0) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.widget_toast_layout, null);
            inflate.getBackground().setAlpha(100);
            TextView tv = (TextView) inflate.findViewById(R.id.tv);
            ImageView iv = (ImageView) inflate.findViewById(R.id.iv);
            if ("Sucess".equals(type)) {
                iv.setBackgroundResource(R.mipmap.sucess_icon);
            } else if ("Failure".equals(type)) {
                iv.setBackgroundResource(R.mipmap.failure_icon);
            } else if ("Warning".equals(type)) {
                iv.setBackgroundResource(R.mipmap.warning_icon);
            }
            tv.setText(content);
            if (toast == null) {
                toast = new Toast(context);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(inflate);
            } else {
                toast.setView(inflate);
            }
            toast.show();
        }
    }

    /**
     * 发送post网络请求
     *
     * @param requestCode
     * @param url
     * @param params
     * @param clz
     * @param extraParams
     */
    public void doPost(int requestCode, String url, StringHashMap params, Class clz, Object... extraParams) {
        // Only POST is offered here; the reply comes back to this dialog as the RequestCallback.
        networkRequest.doPostRequest(requestCode, url, params, clz, extraParams);
    }
}
