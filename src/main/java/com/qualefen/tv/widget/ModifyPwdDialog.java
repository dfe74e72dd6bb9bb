/*
 * Collects the old, new and confirmed passwords, checks them, and passes the old and new ones to a
 * ModifPwdListener. Both the submit view and the IME send action on the new-password field run
 * modifyPwd. Only the click path closes the dialog, and only when modifyPwd returns true. Every
 * failed check shows a toast and returns false.
 */
package com.qualefen.tv.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.ui.base.BaseDialog;
import com.qualefen.tv.ui.base.InjectView;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.utils.StringHelper;
import com.qualefen.tv.volley.entity.Response;

/**
 * Describe:更改密码Dialog
 */
public class ModifyPwdDialog extends BaseDialog {
    @ViewId
    public TextView tvsubmit;

    @ViewId
    private EditText etconfirmpwd;
    @ViewId
    private EditText etoldpwd;
    @ViewId
    private EditText etnewpwd;

    /**
     * 定义修改密码监听
     */
    public interface ModifPwdListener {
        void modifPwd(String oldpwd, String newpwd);
    }

    /**
     * Called by modifyPwd once the checks pass; set it before the user can submit.
     */
    private ModifPwdListener modifPwdListener;

    public void setOnModifPwdListener(ModifPwdListener modifPwdListener) {
        this.modifPwdListener = modifPwdListener;
    }

    private Context context;

    public ModifyPwdDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {

        View view = LayoutInflater.from(context).inflate(R.layout.widget_modifypwd_dialog, null);
        setContentView(view);
        InjectView.inject(this, view);
        etconfirmpwd.setHint(setHintTextSize("确认新密码"));
        etoldpwd.setHint(setHintTextSize("旧密码"));
        etnewpwd.setHint(setHintTextSize("新密码(请输入6位以上密码)"));

        etnewpwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false keeps the editor's default handling. This path leaves the dialog
                // open even after a successful change.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    modifyPwd();
                }
                return false;
            }
        });

        tvsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only once validation passed and the change was sent, so
                // an error toast shows over it with the typed passwords kept.
                if (modifyPwd()) {
                    dismiss();
                }
            }
        });
    }

    /**
     * 修改密码
     */
    private boolean modifyPwd() {

        // Trimmed before the checks, so spaces at either end do not count toward the length.
        String newpwd = etnewpwd.getText().toString().trim();
        // All three fields must be non-empty according to StringHelper.isNull on their untrimmed
        // lengths; otherwise the required-fields toast is shown.
        if (!StringHelper.isNull(etconfirmpwd.getText().toString().length())
                && !StringHelper.isNull(etoldpwd.getText().toString().length())
                && !StringHelper.isNull(etnewpwd.getText().toString().length())) {
            // The new password passes only if it is longer than six characters, is not all digits
            // according to StringHelper.isNum, and contains no space. For example, abcd123 (seven
            // characters) passes the length test and abc123 (six) fails it.
            if (!(newpwd.length() > 6 && !StringHelper.isNum(newpwd) && !newpwd.contains(" "))) {
                toast("密码格式不正确,请输入6位以上非纯数字密码");
                return false;
            }
            // Both sides are compared after trimming, so a confirmation that differs only in outer
            // spaces still matches.
            if (!etnewpwd.getText().toString().trim().equals(etconfirmpwd.getText().toString().trim())) {
                toast("密码格式不正确,请输入6位以上非纯数字密码");
                return false;
            } else {
                // The old and new passwords are passed trimmed, and the listener carries out the
                // change itself.
                modifPwdListener.modifPwd(etoldpwd.getText().toString().trim(), etnewpwd.getText().toString().trim());
                return true;
            }
        } else {
            toast("以上信息均为必填项");
            return false;
        }
    }

    /**
     * Returns an immutable copy of the hint with a 12-unit size span over all its characters, so
     * the three hints share one style.
     */
    public SpannedString setHintTextSize(String hintstr) {
        SpannableString ss = new SpannableString(hintstr);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannedString(ss);
    }


    @Override
    public void onRequestSucceed(int requestWhat, String url, Response response, Object[] params) {
    }

    @Override
    public void onRequestError(int requestWhat, String url, int code, String msg, Object[] params) {

    }

}
