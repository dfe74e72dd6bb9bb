/*
 * A dialog telling the user the phone number is already registered, on the shared logout layout
 * with its extra tip line made visible. Confirm leads to password login and cancel to cancelling
 * the binding; both call the optional listener and then dismiss.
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

public class LoginDialog extends BaseDialog {

    @ViewId
    public TextView tvdialogtitle;
    @ViewId
    public TextView tvconfrim;
    @ViewId
    public TextView tvcancle;
    @ViewId
    public TextView tv_tip;
    /**
     * Optional; both buttons still dismiss when it is null.
     */
    private onClickListener listener;
    public interface onClickListener{
        void OnPositive();
        void OnNagtive();
    }
    public LoginDialog(Context context) {
        super(context);
        init(context);
    }
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_logout_dialog, null);
        setContentView(view);
        InjectView.inject(this, view);
        // The tip view is made visible here, so the layout can be shared with dialogs that keep it
        // hidden.
        tv_tip.setVisibility(View.VISIBLE);
        tvdialogtitle.setText("手机号已被注册");
        tv_tip.setText("该手机号已经注册，可以通过注册时设置的密码登录！");
        tvcancle.setText("取消绑定");
        tvconfrim.setText("密码登录");
        // Password login: OnPositive runs before the dialog is dismissed.
        tvconfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.OnPositive();
                }
                dismiss();
            }
        });
        // Cancel binding: OnNagtive runs, then the dialog closes.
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
