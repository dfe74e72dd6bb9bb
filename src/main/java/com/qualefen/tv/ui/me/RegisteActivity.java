/*
 * Runs the sign-up screen, where the user enters a nickname, a mobile number, a password twice and
 * an SMS code. The get-code button is enabled only while the mobile field holds 11 characters and
 * no countdown is running, and the register button follows the agreement checkbox. A code request
 * that returns 200 sets num to 60 and starts regHandler, which ticks once a second and relabels
 * the button until it re-enables it. Registering validates the fields locally, posts them, and on
 * 200 saves the returned account and closes with result code 1 carrying the nickname.
 */
package com.qualefen.tv.ui.me;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.AccountInfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.MainActivity;
import com.qualefen.tv.ui.SimpleWebActivity;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.StringHelper;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;
import com.qualefen.tv.widget.LoginDialog;

public class RegisteActivity extends BaseActivity {
    @ViewId private EditText etusername, etmobile, etsetpwd, etconfirmpwd, etvalidate;
    @ViewId private TextView tvgetcode, tvreguser, tvprotocol;
    /**
     * Obtained in init and used only by dispatchTouchEvent to hide the soft keyboard.
     */
    private InputMethodManager manager;
    @ViewId private HeaderView hvregiste;
    @ViewId private CheckBox cbprotocol;
    private String username, mobile, pwd, confirmpwd, validate;
    private boolean isSelect = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
        initLinstener();
    }

    private void init() {
        hvregiste.setTvtitle("注册");
        hvregiste.setStatusBarColor(getResources().getColor(R.color.max_blue));
        hvregiste.setVisible(View.GONE, View.VISIBLE, View.GONE);
        tvprotocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Both buttons start disabled; the mobile watcher and the checkbox listener are what
        // enable them.
        tvgetcode.setEnabled(false);
        tvreguser.setEnabled(false);
        tvreguser.setOnClickListener(this);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initLinstener() {
        etmobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // num is 0 only when no countdown is running, so finishing an 11-character number
                // while the button shows, say, 42s leaves it disabled.
                if (s.length() == 11 && num == 0) {
                    tvgetcode.setBackgroundResource(R.drawable.selector_submit);
                    tvgetcode.setEnabled(true);
                } else {
                    tvgetcode.setBackgroundResource(R.drawable.button_bg_press);
                    tvgetcode.setEnabled(false);
                }
            }
        });
        cbprotocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvreguser.setBackgroundResource(R.drawable.selector_submit);
                    tvreguser.setEnabled(true);
                } else {
                    tvreguser.setBackgroundResource(R.drawable.button_bg_press);
                    tvreguser.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-derives the register button from the checkbox each time the screen resumes, for
        // example after coming back from the agreement page, instead of relying on the change
        // listener having fired.
        tvreguser.setBackgroundResource(cbprotocol.isChecked() ? R.drawable.selector_submit : R.drawable.button_bg_press);
        tvreguser.setEnabled(cbprotocol.isChecked());
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the handler does not update views after the activity
        // is gone.
        regHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down while a view has focus hides the keyboard; the event is still passed on
        // below, so taps behave as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvgetcode:
                getValidation();
                break;
            case R.id.tvreguser:
                registeUser();
                break;
            case R.id.tvprotocol:
                Intent intent =new Intent(this, SimpleWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("H5_TYPE", Constants.H5_AGREEMENT);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    private int num = 0;
    /**
     * Drives the resend countdown; the message's what value is never read, so each message just
     * means one tick.
     */
    private Handler regHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace: num 60 gives 59 and shows 59s, and each tick decrements again until num 2
            // gives 1 and shows 1s. The next tick sees 1, resets num to 0 and re-enables the
            // button, about 60 seconds after the start.
            if (num >= 2) {
                num--;
                tvgetcode.setEnabled(false);
                tvgetcode.setBackgroundResource(R.drawable.button_bg_press);
                tvgetcode.setText("重新获取(" + num + "s)");
                regHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                num = 0;
                tvgetcode.setBackgroundResource(R.drawable.selector_submit);
                tvgetcode.setEnabled(true);
                tvgetcode.setText("获取验证码");
            }
        }
    };

    //发送验证码
    public void getValidation() {
        // Stored in the mobile field; the format check and network check must both pass before any
        // request is sent.
        mobile = etmobile.getText().toString();
        if (!StringHelper.isPhone(mobile)) {
            toast("请输入正确的手机号", "Warning");
        } else if (SystemHelper.CheckNetState()) {
            StringHashMap stringHashMap = ParamsHelper.getValidation(mobile, 1, "maxtv");
            doPost(RequestCodeConstant.Validation, "https://www.videohub.example/Api/User/getVerifyCode", stringHashMap, null);
        } else {
            toast("您尚未链接网络,请检查您的网络设置", "Warning");
        }
    }

    //输入信息是否正确 -- 是否完整
    private void registeUser() {
        String pwd = etsetpwd.getText().toString().trim();
        // Rejects when any of the nickname, password, confirmation or code fields is judged empty
        // from its length; the mobile field is not part of this check.
        if (StringHelper.isNull(etusername.getText().length()) ||
                StringHelper.isNull(etsetpwd.getText().length()) ||
                StringHelper.isNull(etconfirmpwd.getText().length()) ||
                StringHelper.isNull(etvalidate.getText().length())) {
            toast("请检查信息是否完整", "Warning");
        } else {
            // The trimmed password must be longer than 6 characters, so at least 7, must not be
            // accepted by StringHelper.isNum, and must not contain inner spaces. The untrimmed
            // text must also equal the confirmation exactly, so "abc1234 " against "abc1234"
            // fails.
            if (pwd.length() <= 6 || StringHelper.isNum(pwd) || pwd.contains(" ") || !etsetpwd.getText().toString().equals(etconfirmpwd.getText().toString())) {
                toast("密码格式不正确", "Warning");
            } else {
                if (StringHelper.isLegal(etusername.getText().toString().trim())) {
                    RegisteredUsers();
                } else {
                    toast("昵称有非法字符", "Warning");
                }
            }
        }
    }


    //发送信息到服务器 --注册
    private void RegisteredUsers() {
        // Reads every field afresh and trims it, including the mobile number, rather than reusing
        // the stored mobile field.
        StringHashMap stringHashMap = ParamsHelper.register(
                etusername.getText().toString().trim(), etmobile.getText().toString().trim(),
                etvalidate.getText().toString().trim(), etsetpwd.getText().toString().trim());
        // Passing AccountInfo.class is what lets onRequestSucceed cast the Register response data
        // to AccountInfo.
        doPost(RequestCodeConstant.Register, "https://www.videohub.example/Api/User/reg", stringHashMap, AccountInfo.class);
    }

    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
        switch (requestCode) {
            case RequestCodeConstant.Validation://发送验证码
                if (response.getCode() == 200) {
                    // Starts the countdown at once; the first tick already shows 59s.
                    num = 60;
                    regHandler.sendEmptyMessage(1);
                } else if (response.getCode() == 303) {
                    // For code 303 both dialog choices close this screen; the positive choice
                    // opens the login screen first.
                    final LoginDialog loginDialog = new LoginDialog(this);
                    loginDialog.show();
                    loginDialog.setOnListener(new LoginDialog.onClickListener() {
                        @Override
                        public void OnPositive() {
                            startActivity(new Intent(RegisteActivity.this, LoginActivity.class));
                            finish();
                        }

                        @Override
                        public void OnNagtive() {
                            finish();
                        }
                    });

                } else {
                    toast(response.getMessage() + ":" + response.getCode(), "Warning");
                }
                break;
            case RequestCodeConstant.Register://注册
                if (response.getCode() == 200) {
                    toast(response.getMessage(), "Sucess");
                    AccountInfo accountInfo = (AccountInfo) response.getData();
                    // The nickname put into the result is read back from AccountUtil after saving,
                    // not from the nickname field.
                    AccountUtil.getInstance().saveLoginUser(accountInfo);
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.putExtra("name", AccountUtil.getInstance().getCurLoginUser().getNickname());
                    // The result has to be set before onBackPressed closes the activity so the
                    // caller receives code 1 with the nickname.
                    setResult(1, intent);
                    onBackPressed();
                } else {
                    toast(response.getMessage() + ":" + response.getCode(), "Warning");
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {
        if (requestCode == RequestCodeConstant.Validation) {
            // Clears the counter so the mobile watcher's num == 0 check can enable the get-code
            // button again.
            num = 0;
        }
        // Every failed request, not only the code request, shows its message.
        toast(message, "Failure");
    }
}
