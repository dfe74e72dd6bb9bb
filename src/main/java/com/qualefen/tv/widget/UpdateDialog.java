/*
 * Two-button dialog for update prompts. init sets the confirm and cancel texts, while setTitle and
 * setContent fill the title and body. Button clicks are reported to an onClickListener before the
 * dialog closes, and both buttons dismiss it whether or not a listener is set.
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
import com.qualefen.tv.utils.GuideConfig;
import com.qualefen.tv.volley.entity.Response;

/**
 * Describe:更新提示Dialog
 */
public class UpdateDialog extends BaseDialog {

    @ViewId
    private TextView tvdialogtitle;
    @ViewId
    private TextView tvdialogcontent;
    @ViewId
    private TextView tvconfrim;
    @ViewId
    private TextView tvcancle;

    public UpdateDialog(Context context) {
        super(context);
        init(context);
    }

    private String tip;

    /**
     * 定义连个按钮的接口
     */
    public interface onClickListener {
        void OnPositive();

        void OnNagtive();
    }

    /**
     * Optional; with none set, the buttons only dismiss the dialog.
     */
    private onClickListener listener;

    /**
     * 监听dialog的两个按钮点击事件
     *
     * @param listener
     */
    public void setOnListener(onClickListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_update_dialog, null);
        setContentView(view);
        InjectView.inject(this, view);
        tvcancle.setText("稍后再说");
        tvconfrim.setText("立即去更新");
        tvconfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnPositive();
                }
                dismiss();
            }
        });

        tvcancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // GuideConfig's guide flag is set only when a listener exists, and before
                // OnNagtive runs.
                if (listener != null) {
                    GuideConfig.getInstance().setGuideFlag();
                    listener.OnNagtive();
                }
                dismiss();
            }
        });
    }

    /**
     * 设置信息title
     *
     * @param title
     */
    public void setTitle(String title) {
        // Can be called any time after construction, because the constructor's init injects the
        // views.
        this.tvdialogtitle.setText(title);
    }

    /**
     * 设置信息内容
     *
     * @param content
     */
    public void setContent(String content) {
        this.tvdialogcontent.setText(content);
    }

    @Override
    public void onRequestSucceed(int requestWhat, String url, Response response, Object[] params) {

    }

    @Override
    public void onRequestError(int requestWhat, String url, int code, String msg, Object[] params) {

    }
}
