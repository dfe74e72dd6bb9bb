/*
 * A confirm dialog warning that the device is not on Wi-Fi and asking whether to keep watching,
 * built on the shared logout layout. The confirm button means continue and cancel means stop; each
 * calls the optional listener and then dismisses the dialog.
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

public class JudgmentWifiDialog extends BaseDialog {

    @ViewId
    private TextView tvdialogtitle;
    @ViewId
    private TextView tvconfrim;
    @ViewId
    private TextView tvcancle;
    /**
     * Stays null unless setOnListener is called; the handlers skip it when null.
     */
    private onClickListener listener;
    public interface onClickListener{
        void OnPositive();
        void OnNagtive();
    }
    public JudgmentWifiDialog(Context context) {
        super(context);
        init(context);
    }
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_logout_dialog, null);
        setContentView(view);
        // The views are found only after setContentView, so the texts must be set after this line.
        InjectView.inject(this, view);
        tvdialogtitle.setText("您当前处于非wifi环境，是否继续观看...");
        tvcancle.setText("算了吧");
        tvconfrim.setText("继续观看");
        // Continue watching: OnPositive runs before dismiss, so the caller can start playback at
        // once.
        tvconfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.OnPositive();
                }
                dismiss();
            }
        });
        // Stop watching: OnNagtive runs, then the dialog closes.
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
