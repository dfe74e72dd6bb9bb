/*
 * A two-button confirm dialog on the shared logout layout, with title and button texts set by the
 * caller. Each button calls the optional listener and then dismisses the dialog.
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

public class DeleteDialog extends BaseDialog {

    @ViewId
    private TextView tvdialogtitle;
    @ViewId
    private TextView tvconfrim;
    @ViewId
    private TextView tvcancle;
    /**
     * May stay null; both click handlers check it before calling.
     */
    private onClickListener listener;
    public interface onClickListener{
        void OnPositive();
        void OnNagtive();
    }
    public DeleteDialog(Context context) {
        super(context);
        init(context);
    }

    /**
     * Each argument is trimmed before display, so none may be null.
     */
    public void setText(String title, String confirm, String cancel) {

        tvdialogtitle.setText(title.trim());
        tvcancle.setText(cancel.trim());
        tvconfrim.setText(confirm.trim());
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_logout_dialog, null);
        // The content view must be set before inject, since inject looks up the @ViewId fields in
        // it.
        setContentView(view);
        InjectView.inject(this, view);
        tvconfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.OnPositive();
                }
                // Dismissal happens whether or not a listener is set.
                dismiss();
            }
        });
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
