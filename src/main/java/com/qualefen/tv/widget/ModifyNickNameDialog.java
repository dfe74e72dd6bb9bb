/*
 * Shows a dialog with one text field for a new nickname. When the submit view is clicked, it hands
 * the trimmed text to a SubmitListener and then closes itself. The layout is inflated and injected
 * in the constructor, so the fields are ready once it returns.
 */
package com.qualefen.tv.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.ui.base.BaseDialog;
import com.qualefen.tv.ui.base.InjectView;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.volley.entity.Response;

/**
 * Describe:更改昵称Dialog
 */
public class ModifyNickNameDialog extends BaseDialog {

    @ViewId
    public TextView tvsubmitnick;


    @ViewId
    private EditText etnewname;


    /**
     * 定义昵称修改接口
     */
    public interface SubmitListener {
        void submit(String newnickname);
    }

    /**
     * Must be set before the user taps submit, because the click handler calls it without a null
     * check.
     */
    private SubmitListener submitListener;

    /**
     * 添加点击确认修改按钮接口的实现方法
     *
     * @param listener
     */
    public void setOnSubmitNikName(SubmitListener listener) {
        this.submitListener = listener;
    }

    private Context context;

    public ModifyNickNameDialog(final Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * @return 返回新昵称
     */
    public String getNewName() {
        // Returns the same trimmed value that the submit click passes on, so leading and trailing
        // spaces never reach callers. Empty input yields an empty string.
        return etnewname.getText().toString().trim();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_modifynickname_dialog, null);
        setContentView(view);
        InjectView.inject(this, view);
        // Runs after injection because it writes to etnewname.
        setHintTextSize("请输入新的昵称");


        tvsubmitnick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is passed on as it is; no length check happens here.
                submitListener.submit(etnewname.getText().toString().trim());
                dismiss();
            }
        });
    }

    private void setHintTextSize(String hintstr) {
        SpannableString ss = new SpannableString(hintstr);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);//设置字体大小 true表示单位是sp
        // The span runs from 0 to the hint's length, so every character is drawn at the small
        // size.
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etnewname.setHint(new SpannedString(ss));
    }

    @Override
    public void onRequestSucceed(int requestWhat, String url, Response response, Object[] params) {

    }

    @Override
    public void onRequestError(int requestWhat, String url, int code, String msg, Object[] params) {

    }
}
