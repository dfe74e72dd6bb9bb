/*
 * Signs a user in by phone number and password, or through QQ, WeChat or Weibo. Phone login checks
 * the fields and posts them. Third-party login hands off to AccountLoginUtil, whose callback turns
 * the platform's user map into an AccountCommon and posts it to the third-party login endpoint.
 * Both replies end in AccountUtil.saveLoginUser, with accountLogin set to false for phone users
 * and true for third-party users; MeFragment later reads that flag to build the avatar URL. The
 * view named login is shown while a third-party attempt runs, and it is hidden on start, on error
 * and when the third-party reply arrives.
 */
package com.qualefen.tv.ui.me;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qualefen.tv.R;
import com.qualefen.tv.entity.AccountCommon;
import com.qualefen.tv.entity.AccountInfo;
import com.qualefen.tv.entity.AccountSINA;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.MainActivity;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.utils.AccountLoginUtil;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.Logger;
import com.qualefen.tv.utils.StringHelper;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.utils.ToastUtil;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;
import com.qualefen.tv.widget.jumpingbeans.JumpingBeans;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseActivity {

    @ViewId
    private HeaderView hvlogin;

    //登录
    @ViewId
    private TextView tvlogin;

    //注册
    @ViewId
    private TextView tvgo_registe;

    //手机账号登录
    @ViewId
    private EditText etloginmobile;

    //手机账号登录密码
    @ViewId
    private EditText etloginpwd;

    //第三方账号登录
    @ViewId
    private ImageView account_qq;
    @ViewId
    private ImageView account_wechat;
    @ViewId
    private ImageView account_weibo;

    /**
     * Fetched in init and used by dispatchTouchEvent to hide the soft keyboard.
     */
    private InputMethodManager manager;//键盘点设置

    @ViewId
    private TextView tv_login;
    @ViewId
    private View login;
    /**
     * Animates the text of tv_login; stopped in onDestroy.
     */
    private JumpingBeans jumpingBeans;

    /**
     * Holds the parsed Weibo profile only between the callback and the building of accountCommon.
     */
    private AccountSINA accountSINA;
    /**
     * Built by the third-party callback. It is kept as a field because bindPhoneOrEnter passes it
     * to BindPhoneActivity when the server asks for a phone binding.
     */
    private AccountCommon accountCommon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is locked to portrait before super.onCreate and before the layout is
        // inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
        initListener();
    }

    private void init(){
        hvlogin.setTvtitle("登录");
        hvlogin.setStatusBarColor(getResources().getColor(R.color.max_blue));//设置状态栏
        hvlogin.setVisible(View.GONE,View.VISIBLE,View.GONE);//设置头部的内容显示
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Only the characters from index 0 up to the first space in tv_login's text jump, in a
        // non-wave loop of 1000 ms.
        jumpingBeans = JumpingBeans.with(tv_login)
                .makeTextJump(0, tv_login.getText().toString().indexOf(" "))
                .setIsWave(false)
                .setLoopDuration(1000)
                .build();
    }

    private void initListener(){
        // AccountLoginUtil is a shared instance; init(this) and the listener below tie its
        // callbacks to this activity.
        AccountLoginUtil.getInstance().init(this);
        AccountLoginUtil.getInstance().setAccountListener(new AccountLoginUtil.AccountListener() {
            @Override
            public void bindPhoneOrEnter(SHARE_MEDIA share_media, Map<String, String> map) {
                // Shows the login view again, since onStart may have hidden it on the way back
                // from the platform's own screen.
                isVisibility(login,true);
                // Each platform names its fields differently. QQ uses screen_name,
                // profile_image_url and gender, and WeChat uses nickname, headimgurl and sex; both
                // carry an openid.
                switch (share_media){
                    case QQ:
                        accountCommon = new AccountCommon();
                        accountCommon.setNickname(map.get("screen_name"));
                        accountCommon.setIcon(map.get("profile_image_url"));
                        accountCommon.setAccount_type("qq");
                        accountCommon.setRegip(SystemHelper.getLocalIPAddress(LoginActivity.this));
                        accountCommon.setOpenid(map.get("openid"));
                        accountCommon.setGender(map.get("gender"));
                        break;
                    case WEIXIN:
                        accountCommon = new AccountCommon();
                        accountCommon.setNickname(map.get("nickname"));
                        accountCommon.setIcon(map.get("headimgurl"));
                        accountCommon.setAccount_type("wechat");
                        accountCommon.setRegip(SystemHelper.getLocalIPAddress(LoginActivity.this));
                        accountCommon.setOpenid(map.get("openid"));
                        accountCommon.setGender(map.get("sex"));
                        break;
                    // Weibo delivers its profile as one JSON string under "result". That string is
                    // parsed, and the Weibo id is stored in place of an openid.
                    case SINA:
                        accountSINA = parseJson2Obj(map.get("result"));//解析出一个实体类
                        // A fresh AccountCommon is made even when parsing gives null, so an object
                        // with no fields set is still sent on.
                        accountCommon = new AccountCommon();
                        if(accountSINA != null){
                            accountCommon.setNickname(accountSINA.getScreen_name());
                            accountCommon.setIcon(accountSINA.getProfile_image_url());
                            accountCommon.setAccount_type("weibo");
                            accountCommon.setRegip(SystemHelper.getLocalIPAddress(LoginActivity.this));
                            accountCommon.setGender(accountSINA.getGender());
                            accountCommon.setWeibo_id(accountSINA.getIdstr());
                        }
                        break;
                    // For any other platform, accountCommon keeps whatever value it had before,
                    // and it is still passed on below.
                    default:
                        break;
                }
                JudgeBindOrEnter(accountCommon);
            }
        });
    }

    /**
     * Returns the parsed profile. On null input it shows a failure toast and returns null; if
     * fastjson throws, it prints the stack trace and returns null.
     */
    private AccountSINA parseJson2Obj(String inputStr) {
        if(inputStr==null){
            ToastUtil.getInstence().toast(this,"获取用户信息失败","Failure");
        }else {
            try {
                return JSON.parseObject(inputStr,AccountSINA.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvlogin://使用手机账号登录
                // Checks for empty fields first, then the phone format on the trimmed number; only
                // input that passes both reaches Login(). The emptiness check uses the untrimmed
                // length.
                if((StringHelper.isNull(etloginmobile.getText().toString().length()))||
                        (StringHelper.isNull(etloginpwd.getText().toString().length()))){
                    toast("请检查信息是否完整","Warning");
                }else {
                    if (!StringHelper.isPhone(etloginmobile.getText().toString().trim())) {//判断手机号码是否正确
                        toast("请输入正确的手机号","Warning");
                    }else{
                        Login();
                    }
                }
                break;
            case R.id.tvgo_registe://去注册
                startActivity(new Intent(this,RegisteActivity.class));
                break;
            case R.id.account_qq://qq登录
                // The login view is shown before the platform request starts; onStart,
                // onRequestError or bindPhoneOrEnter hides it again.
                isVisibility(login,true);
                AccountLoginUtil.getInstance().LoadingByOther(this, SHARE_MEDIA.QQ);
                break;
            case R.id.account_wechat://微信登录
                isVisibility(login,true);
                AccountLoginUtil.getInstance().LoadingByOther(this, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.account_weibo://微博登录
                isVisibility(login,true);
                AccountLoginUtil.getInstance().LoadingByOther(this, SHARE_MEDIA.SINA);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this activity and clears the login view left visible by a
        // third-party attempt.
        isVisibility(login,false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the activity is also finished through
        // finishAfterTransition.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        jumpingBeans.stopJumping();
        isVisibility(login,false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to AccountLoginUtil, so the platform SDK's reply can reach the
        // listener set in initListener.
        AccountLoginUtil.onActivityResult(requestCode, resultCode, data);
    }
    //    点击空白区域自动隐藏软件盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN anywhere in the window, the keyboard is hidden from the focused
        // view. The event is still passed on, so taps keep working.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //使用用户名密码登录
    private void Login(){
        // Sends the trimmed phone number and password; AccountInfo.class tells doPost how to parse
        // the reply.
        StringHashMap map = ParamsHelper.login(etloginmobile.getText().toString().trim(), etloginpwd.getText().toString().trim());
        doPost(RequestCodeConstant.Login, "https://www.videoportal.example/Api/User/login",map,AccountInfo.class);
    }

    //判断是否注册和登陆

    private void JudgeBindOrEnter(AccountCommon accountCommon){
        // The AccountCommon built in the callback becomes the request parameters as it is.
        StringHashMap stringHashMap = ParamsHelper.AccountLogin(accountCommon);
        doPost(RequestCodeConstant.AccountLogin,"https://www.videoportal.example/Api/User/thirdLogin",stringHashMap,AccountInfo.class);
    }


    @Override
    public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
        switch (requestCode){
            case RequestCodeConstant.Login://登陆后存储用户信息
                if(response.getCode()==200){
                    toast(response.getMessage(),"Sucess");
                    AccountInfo loginInfo = (AccountInfo) response.getData();
                    // Phone users are stored with accountLogin false and account type "mobile";
                    // MeFragment then puts the site host in front of their icon path.
                    loginInfo.setAccountLogin(false);
                    loginInfo.setAccount_type("mobile");
                    AccountUtil.getInstance().saveLoginUser(loginInfo);//存储用户信息
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.putExtra("name",AccountUtil.getInstance().getCurLoginUser().getNickname());
                    // Returns result code 1 with an Intent carrying the nickname. MeFragment
                    // refreshes only when it gets a non-null result Intent.
                    setResult(1,intent);
                    onBackPressed();
                }else {
                    // The failure toast joins the server message and the numeric code with a
                    // colon.
                    toast(response.getMessage()+":"+response.getCode(),"Warning");
                }
                break;
            case RequestCodeConstant.AccountLogin:
                bindPhoneOrEnter(response);
                break;
        }

    }

    @Override
    public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {
        toast(message,"Failure");
        // Hides the login view so a failed third-party attempt can be tried again.
        isVisibility(login,false);
    }

    /**
     * Code 600 means the third-party account must be bound to a phone: BindPhoneActivity gets
     * accountCommon under "accountInfo", and this screen stays open. Code 200 saves the user with
     * accountLogin true, opens MainActivity and closes this screen. Any other code only shows the
     * message.
     */
    private void bindPhoneOrEnter(Response response){
        isVisibility(login,false);
        Intent intent = new Intent();
        if(response.getCode()==600){
            intent.setClass(this,BindPhoneActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("accountInfo",accountCommon);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(response.getCode()==200){
            AccountInfo loginInfo = (AccountInfo) response.getData();
            loginInfo.setAccountLogin(true);
            AccountUtil.getInstance().saveLoginUser(loginInfo);
            Logger.i("accountinfo",AccountUtil.getInstance().getCurLoginUser().toString());
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            onBackPressed();
        }else {
            toast(response.getMessage(),"Warning");
        }
    }
}
