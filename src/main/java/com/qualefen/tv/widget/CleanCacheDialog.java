/*
 * Yes/no dialog asking whether to clear the cache, built on the widget_logout_dialog layout with
 * its title and button texts replaced. Each button first notifies the optional onClickListener and
 * then dismisses the dialog. The request callbacks inherited from BaseDialog are left empty.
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

public class CleanCacheDialog extends BaseDialog{

    private onClickListener listener;
    @ViewId
    public TextView tvdialogtitle;
    @ViewId
    public TextView tvcancle;
    @ViewId
    public TextView tvconfrim;

    public CleanCacheDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_logout_dialog, null);
        setContentView(view);
        // Injection must run after inflation and before the setText calls below, because it fills
        // the @ViewId fields they use.
        InjectView.inject(this, view);
        tvdialogtitle.setText("是否清除缓存");
        tvcancle.setText("算了吧");
        tvconfrim.setText("立即清除");
        // The confirm button maps to OnPositive and the cancel button to OnNagtive; with no
        // listener set, the dialog just closes.
        tvconfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.OnPositive();
                dismiss();
            }
        });
        tvcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.OnNagtive();
                dismiss();
            }
        });
    }


    /**
     * Can be set at any time after construction, because the click handlers read the field at the
     * moment of the click.
     */
    public void setOnListener(onClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {

    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

    }

    public interface onClickListener {
        void OnPositive();
        void OnNagtive();
    }
}
