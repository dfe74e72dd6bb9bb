/*
 * A dialog with one text field for a passcode, with a preset title, a confirm label and a
 * small-font hint. Callers read the typed value through getEditPwd; the confirm view gets no click
 * handler here, so the caller attaches its own to the public tvsubmitnick.
 */
package com.qualefen.tv.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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

public class EnterPwdDialog extends BaseDialog{

    @ViewId
    public TextView tvdialogtitle;
    @ViewId
    public TextView tvsubmitnick;
    @ViewId
    private EditText etnewname;
    private Context context;

    public EnterPwdDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public String getEditPwd(){
        // Returns the typed text with outer spaces removed, an empty string if nothing was typed.
        return etnewname.getText().toString().trim();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_enterpwd_dialog, null);
        setContentView(view);
        InjectView.inject(this, view);
        // Only the title states the six-digit rule; no length or digit check is made here, so
        // callers must validate.
        tvdialogtitle.setText("输入口令(6位数字)");
        tvsubmitnick.setText("确认");
        setHintTextSize("请输入口令");
    }

    private void setHintTextSize(String hint) {
        SpannableString ss = new SpannableString(hint);
        // The true flag makes 12 a size in dp, so the hint shrinks only its own font, not that of
        // the typed text.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Wrapping in an immutable SpannedString keeps the size span with the hint text.
        etnewname.setHint(new SpannedString(ss));
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {

    }
    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

    }
}
