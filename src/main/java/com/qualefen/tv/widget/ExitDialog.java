/*
 * A confirm dialog asking whether to leave the current class, on the shared logout layout with
 * fixed title and button texts. The confirm and cancel buttons call the matching optional listener
 * method and then dismiss the dialog.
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

public class ExitDialog extends BaseDialog {

    @ViewId
    public TextView tvdialogtitle;
    @ViewId
    public TextView tvconfrim;
    @ViewId
    public TextView tvcancle;
    /**
     * Optional; set it before the user can tap, or the tap just dismisses.
     */
    private onClickListener listener;
    public interface onClickListener{
        void OnPositive();
        void OnNagtive();
    }
    public ExitDialog(Context context) {
        super(context);
        init(context);
    }
    private void init(Context context) {
        // Reuses the logout layout; the texts set below replace whatever that layout holds.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_logout_dialog, null);
        setContentView(view);
        InjectView.inject(this, view);
        tvdialogtitle.setText("是否退出当前课堂");
        tvcancle.setText("再看看");
        tvconfrim.setText("去意已决");
        // OnPositive is the choice to leave; the listener is called before dismiss.
        tvconfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.OnPositive();
                }
                dismiss();
            }
        });
        // OnNagtive is the choice to stay; the dialog closes either way.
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
