/*
 * A one-button notice dialog with a caller-supplied message on its own layout. Tapping the button
 * calls the optional listener's only method and then dismisses the dialog.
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

public class KickTipDialog extends BaseDialog {

    @ViewId
    private TextView tvdialogtitle;
    @ViewId
    private TextView tvconfrim;
    private onClickListener listener;
    /**
     * Never read or written here; setTip writes the text straight into the title view.
     */
    private String tip;
    public interface onClickListener{
        void OnPositive();
    }
    public KickTipDialog(Context context) {
        super(context);
        init(context);
    }
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_kicktip_dialog, null);
        setContentView(view);
        InjectView.inject(this, view);
        // The single button always dismisses; OnPositive is called first if a listener is set.
        tvconfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.OnPositive();
                }
                dismiss();
            }
        });
    }
    /**
     * A null tip leaves the layout's existing text in place instead of clearing it.
     */
    public void setTip(String tip){
        if (tip !=null){
            tvdialogtitle.setText(tip);
        }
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
