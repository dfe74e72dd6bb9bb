/*
 * Attaches a phone number to the account passed in through the intent: the user requests a
 * verification code for a typed number, then submits that code to finish signing in. Two text
 * watchers enable or disable the two buttons by input length. A Handler countdown kept in num
 * holds the code button disabled for sixty seconds after a code request succeeds. Requests go out
 * through doPost and come back in onRequestSucceed, which branches on the request code. A
 * successful bind stores the returned account as logged in, opens MainActivity and leaves this
 * screen.
 */
package com.qualefen.tv.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.AccountCommon;
import com.qualefen.tv.entity.AccountInfo;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.MainActivity;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.StringHelper;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;
import com.qualefen.tv.widget.LoginDialog;

/**
 *         绑定手机号
 */
public class BindPhoneActivity extends BaseActivity {

    @ViewId
    private HeaderView hv_bindphone;
    @ViewId
    private EditText et_mobile, et_validate;
    @ViewId
    private TextView tv_bindphone;
    @ViewId
    private TextView tv_getcode;
    /**
     * Read again from et_validate, trimmed, on every bind attempt.
     */
    private String verificationCode;
    /**
     * Set only by getValidation when a code is requested; bindPhone sends this stored value rather
     * than rereading et_mobile, so it stays null until a code has been requested.
     */
    private String mobile;
    /**
     * Account data received as the "accountInfo" intent extra; getValidation reads its account
     * type, and bindPhone fills in the number and code before sending it.
     */
    private AccountCommon accountCommon;
    /**
     * Used by dispatchTouchEvent to hide the soft keyboard.
     */
    private InputMethodManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);
        initUI();
        initLinstener();
    }

    private void initUI() {
        // bindPhone checks this for null before use.
        accountCommon = (AccountCommon) getIntent().getSerializableExtra("accountInfo");
        hv_bindphone.setTvtitle("注册绑定手机号");
        hv_bindphone.setStatusBarColor(getResources().getColor(R.color.max_blue));
        hv_bindphone.setVisible(View.GONE, View.VISIBLE, View.GONE);
        tv_bindphone.setOnClickListener(this);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initLinstener() {
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only at exactly 11 characters while no countdown runs (num is 0); typing
                // during a countdown at, say, num 42 keeps it disabled, and the countdown handler
                // re-enables it when it ends.
                if (s.length() == 11 && num == 0) {
                    tv_getcode.setBackgroundResource(R.drawable.selector_submit);
                    tv_getcode.setEnabled(true);
                } else {
                    tv_getcode.setBackgroundResource(R.drawable.button_bg_press);
                    tv_getcode.setEnabled(false);
                }
            }
        });
        et_validate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only at exactly 4 characters; both 3 and 5 disable the bind button.
                if (s.length() == 4) {
                    tv_bindphone.setBackgroundResource(R.drawable.selector_submit);
                    tv_bindphone.setEnabled(true);
                } else {
                    tv_bindphone.setBackgroundResource(R.drawable.button_bg_press);
                    tv_bindphone.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes by view id: the code button requests a code, the bind button submits the bind.
        switch (v.getId()) {
            case R.id.tv_getcode:
                getValidation();
                break;
            case R.id.tv_bindphone:
                bindPhone();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so handleMessage no longer updates views after the
        // activity is destroyed.
        regHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) { //点击时收起软键盘
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The event is always passed on afterwards, so the tap still reaches its target view.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 检测手机号，获取验证码
     */
    public void getValidation() {
        // Stored in the field so that bindPhone later sends this same number.
        mobile = et_mobile.getText().toString();
        if (!StringHelper.isPhone(mobile)) {
            toast("请输入正确的手机号", "Warning");
        } else if (SystemHelper.CheckNetState()) {
            // Sent only when the number passes isPhone and the network check succeeds; the reply
            // returns in onRequestSucceed under the Validation request code.
            StringHashMap map = ParamsHelper.getValidation(mobile, 1, accountCommon.getAccount_type());
            doPost(RequestCodeConstant.Validation, "https://www.mediasite.example/Api/User/getVerifyCode", map, null);
        } else {
            toast("您尚未链接网络,请检查您的网络设置", "Warning");
        }
    }

    private void bindPhone() {
        verificationCode = et_validate.getText().toString().trim();
        // All of these must hold: an account object, a non-empty code, and a stored number that
        // passes isPhone; otherwise a warning toast is shown and nothing is sent.
        if (accountCommon != null && !StringHelper.isNull(verificationCode)
                && !StringHelper.isNull(mobile) && StringHelper.isPhone(mobile)) {

            accountCommon.setAccount(mobile);
            accountCommon.setVerificationCode(verificationCode);
            // Reuses the incoming account object with number and code set, and expects an
            // AccountInfo in the response.
            StringHashMap map = ParamsHelper.AccountLogin(accountCommon);
            doPost(RequestCodeConstant.BindPhone, "https://www.mediasite.example/Api/User/thirdLogin", map, AccountInfo.class);
        } else {
            toast("请检查信息是否完整", "Warning");
        }
    }

    /**
     * 倒数计时器
     */
    private int num = 0;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the activity, where touching views is allowed.
     */
    private Handler regHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message lowers num by one, shows it and schedules the next one a second later;
            // from 60 the label shows 59 down to 1, and the message after num reaches 1 resets num
            // to 0 and restores the enabled button and its label.
            if (num >= 2) {
                num--;
                tv_getcode.setEnabled(false);
                tv_getcode.setBackgroundResource(R.drawable.button_bg_press);
                tv_getcode.setText("重新获取(" + num + "s)");
                regHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                num = 0;
                tv_getcode.setBackgroundResource(R.drawable.selector_submit);
                tv_getcode.setEnabled(true);
                tv_getcode.setText("获取验证码");
            }
        }
    };


    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
        switch (requestCode) {
            case RequestCodeConstant.Validation:
                if (response.getCode() == 200) {
                    // Starts the countdown at 60; the first message is sent at once, so the label
                    // switches to 59 immediately.
                    num = 60;
                    regHandler.sendEmptyMessage(1);
                } else if (response.getCode() == 303) {
                    LoginDialog loginDialog = new LoginDialog(this);
                    loginDialog.show();
                    loginDialog.setOnListener(new LoginDialog.onClickListener() {
                        @Override
                        public void OnPositive() {
                            finish();//重新登陆
                        }

                        @Override
                        public void OnNagtive() {
                        }
                    });
                } else {
                    toast(response.getMessage() + ":" + response.getCode(), "Warning");
                }

                break;
            case RequestCodeConstant.BindPhone:
                if (response.getCode() == 200) {
                    // The cast depends on this request having been sent with AccountInfo.class.
                    AccountInfo loginEntity = (AccountInfo) response.getData();
                    // Flagged as logged in, then stored through AccountUtil before navigating
                    // away.
                    loginEntity.setAccountLogin(true);
                    AccountUtil.getInstance().saveLoginUser(loginEntity);
                    toast(response.getMessage() + ":" + response.getCode(), "Sucess");
                    Intent intent = new Intent();
                    intent.setClass(BindPhoneActivity.this, MainActivity.class);
                    startActivity(intent);
                    // MainActivity is started first, then this screen is closed through
                    // onBackPressed.
                    onBackPressed();
                } else {
                    toast(response.getMessage() + ":" + response.getCode(), "Warning");
                }
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {
        // Transport failures of either request only show the message; no countdown starts, so the
        // code button keeps the state the text watcher gave it.
        toast(message, "Failure");
    }

}
