/*
 * A two-button confirm dialog on the shared logout layout, with a caller-set title and the
 * layout's own button texts. Each button calls the matching optional listener method and then
 * dismisses the dialog.
 */
package com.qualefen.tv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.ui.base.BaseDialog;
import com.qualefen.tv.ui.base.InjectView;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.volley.entity.Response;

public class LogoutDialog extends BaseDialog {

    @ViewId
    private TextView tvdialogtitle;
    @ViewId
    private TextView tvconfrim;
    @ViewId
    private TextView tvcancle;
    private onClickListener listener;
    public interface onClickListener{
        void OnPositive();
        void OnNagtive();
    }
    public LogoutDialog(Context context) {
        super(context);
        init(context);
    }
    /**
     * Writes into the layout's title view; a separate title strip set by the base dialog, if there
     * is one, is not touched.
     */
    public void setTitle(String title){
        tvdialogtitle.setText(title);
    }
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_logout_dialog, null);
        setContentView(view);
        // Injection must follow setContentView, and setTitle relies on this having run in the
        // constructor.
        InjectView.inject(this, view);
        // Confirm: OnPositive runs if a listener is set, and the dialog always dismisses.
        tvconfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.OnPositive();
                }
                dismiss();
            }
        });
        // Cancel: OnNagtive runs if a listener is set, and the dialog always dismisses.
        tvcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.OnNagtive();
                }
                dismiss();
            }
        });
    }
    public void setOnListener(onClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {

    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

    }
}
