/*
 * Exercises the me tab, the login, registration and third-party login screens under Robolectric,
 * checking views, toasts, started intents and the user that AccountUtil stores. Two tests also
 * record the URLs the app's Volley queue accepts: recorder appends each queued request's URL to
 * sent, queue() reads the static queue in HttpRequest by reflection, and each of those tests adds
 * the listener only after its screen is built so that screen setup isn't recorded. tearDown
 * removes the listener so it doesn't carry into the next test. The static type and text helpers at
 * the end write and read views by id and are also used by AccountInfoTest.
 */
package com.qualefen.tv.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.qualefen.tv.Host;
import com.qualefen.tv.R;
import com.qualefen.tv.StubServerLauncher;
import com.qualefen.tv.entity.AccountCommon;
import com.qualefen.tv.entity.AccountInfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.ui.MainActivity;
import com.qualefen.tv.ui.SimpleWebActivity;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.volley.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The me tab, log in, register, and log in with QQ (the 600 answer: bind a phone). */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private static final String PWD = "abc12345";
    /**
     * A CopyOnWriteArrayList so appends from whichever thread queues a request and reads from the
     * test don't clash.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private final RequestQueue.RequestEventListener recorder = (request, event) -> {
        // Only REQUEST_QUEUED counts, so each request is listed once however many later events it
        // raises.
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(request.getUrl());
    };

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        // The queue is static and outlives the test, so a listener left on it would keep writing
        // into a finished test's list.
        queue().removeRequestEventListener(recorder);
    }

    /** The app's one Volley queue (made with its first screen). */
    private static RequestQueue queue() {
        // Reflection looks the field up by name, so renaming it in HttpRequest breaks these tests
        // at run time, not at compile time.
        return ReflectionHelpers.getStaticField(HttpRequest.class, "requestQueue");
    }

    @Test
    public void meTabLogsIn() throws Exception {
        AccountInfo user = Host.signUp(PWD);
        // Signing up logs the new user in; logging out gives the tab its signed-out state while
        // keeping an account to log in with.
        AccountUtil.getInstance().loginOut();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.metab).performClick();
        // The me tab's views exist only after the click, so the test waits for them before reading
        // them.
        Host.until(() -> main.findViewById(R.id.ll_unlogin) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_unlogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_login).getVisibility());
        assertEquals("未登录", text(main, R.id.tvnickname));

        main.findViewById(R.id.tvgologin).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        // Pausing and stopping the home screen mirrors the login screen covering it, so the
        // restart below drives its return path.
        home.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(login, R.id.etloginmobile, user.getMobilephone());
        type(login, R.id.etloginpwd, PWD);
        login.findViewById(R.id.tvlogin).performClick();
        Host.until(login::isFinishing);
        AccountInfo stored = AccountUtil.getInstance().getCurLoginUser();
        assertEquals(user.getId(), stored.getId());
        // A phone login stores the mobile account type with isAccountLogin false; the third-party
        // test below expects that flag true.
        assertEquals("mobile", stored.getAccount_type());
        assertFalse(stored.isAccountLogin());

        // Robolectric doesn't pass results between activities by itself, so the login's result is
        // handed to the main screen before it restarts.
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        home.restart().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login).getVisibility());
        assertEquals(user.getNickname(), text(main, R.id.tvnickname));
        ImageView head = main.findViewById(R.id.imghead);
        // The avatar loads asynchronously; the test waits until the head image holds a bitmap of
        // the width it expects.
        Host.until(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 96);
        main.findViewById(R.id.header_setting).performClick();
        // Each click only starts the next screen, so the test checks the component of the intent
        // it queued.
        assertEquals(MoreSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rllogin).performClick();
        assertEquals(AccountInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginChecksAndWrongPassword() throws Exception {
        AccountInfo user = Host.signUp(PWD);
        AccountUtil.getInstance().loginOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.tvlogin);
        type(login, R.id.etloginmobile, user.getMobilephone());
        // With the password empty, the completeness check answers before any network call, so the
        // toast is there at once.
        button.performClick();
        assertEquals("请检查信息是否完整", Host.lastToast());
        // Replacing the first digit with 2 keeps the length but fails the phone format check.
        type(login, R.id.etloginmobile, "2" + user.getMobilephone().substring(1));
        type(login, R.id.etloginpwd, PWD);
        button.performClick();
        assertEquals("请输入正确的手机号", Host.lastToast());

        type(login, R.id.etloginmobile, user.getMobilephone());
        type(login, R.id.etloginpwd, PWD + "x");
        button.performClick();
        // A wrong password reaches the server; the toast shows its message with the code appended,
        // and the screen stays open with nobody logged in.
        Host.until(() -> "手机号或密码错误:305".equals(Host.lastToast()));
        assertFalse(AccountUtil.getInstance().isUserLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registers() throws Exception {
        AccountUtil.getInstance().loginOut();
        RegisteActivity reg = Robolectric.buildActivity(RegisteActivity.class).setup().get();
        // Added after setup, so only requests this test triggers are recorded.
        queue().addRequestEventListener(recorder);
        TextView getCode = reg.findViewById(R.id.tvgetcode);
        View submit = reg.findViewById(R.id.tvreguser);
        String phone = Host.newPhone();
        type(reg, R.id.etusername, "新用户");
        // Get code stays disabled until a phone number is typed; the nickname alone does not
        // enable it.
        assertFalse(getCode.isEnabled());
        type(reg, R.id.etmobile, phone);
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        // The countdown text with 59s left shows the code request went out and the countdown has
        // started.
        Host.until(() -> "重新获取(59s)".equals(getCode.getText().toString()));
        assertFalse(getCode.isEnabled());
        // Advancing the main looper's clock by 60 seconds runs the whole countdown without real
        // waiting, after which the button resets and enables again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        type(reg, R.id.etvalidate, StubServerLauncher.smsCode(phone));
        type(reg, R.id.etsetpwd, PWD);
        type(reg, R.id.etconfirmpwd, PWD);
        // With every field filled but the protocol box unticked, submit stays disabled; ticking it
        // enables it.
        assertFalse(submit.isEnabled());
        ((CheckBox) reg.findViewById(R.id.cbprotocol)).setChecked(true);
        assertTrue(submit.isEnabled());
        submit.performClick();
        Host.until(reg::isFinishing);
        AccountInfo stored = AccountUtil.getInstance().getCurLoginUser();
        assertEquals(phone, stored.getMobilephone());
        assertEquals("新用户", stored.getNickname());
        // Registration finishes with result code 1 and the nickname under the name extra.
        assertEquals(1, shadowOf(reg).getResultCode());
        assertEquals("新用户", shadowOf(reg).getResultIntent().getStringExtra("name"));
        // Exactly two requests were queued, in this order: the code request and the registration;
        // no separate login request follows, yet the user above is stored.
        assertEquals(Arrays.asList("https://www.videohub.example/Api/User/getVerifyCode", "https://www.videohub.example/Api/User/reg"), sent);
    }

    @Test
    public void registerChecksWrongCodeAndRegisteredNumber() throws Exception {
        AccountUtil.getInstance().loginOut();
        RegisteActivity reg = Robolectric.buildActivity(RegisteActivity.class).setup().get();
        // The protocol link opens the web screen with the agreement type in the H5_TYPE extra.
        reg.findViewById(R.id.tvprotocol).performClick();
        Intent agreement = shadowOf(reg).getNextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(Constants.H5_AGREEMENT, agreement.getExtras().getInt("H5_TYPE"));

        ((CheckBox) reg.findViewById(R.id.cbprotocol)).setChecked(true);
        View submit = reg.findViewById(R.id.tvreguser);
        String phone = Host.newPhone();
        type(reg, R.id.etusername, "新用户");
        type(reg, R.id.etmobile, phone);
        type(reg, R.id.etsetpwd, PWD);
        // The validation code is still empty, so the completeness check answers first.
        submit.performClick();
        assertEquals("请检查信息是否完整", Host.lastToast());
        type(reg, R.id.etvalidate, "1234");
        // Each pair fails with the same toast: a six-character password, all digits, a space
        // inside, and a confirmation that differs.
        for (String[] pwd : new String[][]{{"abc123", "abc123"}, {"12345678", "12345678"}, {"abc 1234", "abc 1234"}, {PWD, PWD + "x"}}) {
            type(reg, R.id.etsetpwd, pwd[0]);
            type(reg, R.id.etconfirmpwd, pwd[1]);
            submit.performClick();
            assertEquals("密码格式不正确", Host.lastToast());
        }
        type(reg, R.id.etconfirmpwd, PWD);
        // Once the passwords agree, the space and exclamation mark in the nickname trip the
        // character check.
        type(reg, R.id.etusername, "新 用户!");
        submit.performClick();
        assertEquals("昵称有非法字符", Host.lastToast());

        type(reg, R.id.etusername, "新用户");
        // A real code request is needed so the server holds a code for this phone to compare
        // against.
        reg.findViewById(R.id.tvgetcode).performClick();
        Host.until(() -> text(reg, R.id.tvgetcode).startsWith("重新获取"));
        String code = StubServerLauncher.smsCode(phone);
        // Picks a value sure to differ from the server's code: 0000, or 1111 when the code itself
        // is 0000.
        type(reg, R.id.etvalidate, code.equals("0000") ? "1111" : "0000");
        submit.performClick();
        Host.until(() -> "验证码错误:304".equals(Host.lastToast()));
        assertFalse(AccountUtil.getInstance().isUserLogin());

        AccountInfo other = Host.signUp(PWD);
        AccountUtil.getInstance().loginOut();
        // Runs out the countdown left from the earlier request so get code is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        type(reg, R.id.etmobile, other.getMobilephone());
        assertTrue(reg.findViewById(R.id.tvgetcode).isEnabled());
        // The dialog seen so far is kept so the wait below can tell when the server's answer opens
        // a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        reg.findViewById(R.id.tvgetcode).performClick();
        Host.until(() -> ShadowDialog.getLatestDialog() != before);
        // For a number already registered, the screen offers the login screen; confirming starts
        // it and finishes registration.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvconfrim).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reg.isFinishing());
    }

    @Test
    public void qqLoginBindsPhoneThenGoesStraightIn() throws Exception {
        AccountUtil.getInstance().loginOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.account_qq).performClick();
        // The third-party answer arrives asynchronously; with no phone bound, the app goes to
        // BindPhoneActivity carrying the third-party account as a serializable extra, and nobody
        // is logged in yet.
        Host.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent toBind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), toBind.getComponent().getClassName());
        assertEquals("qq", ((AccountCommon) toBind.getSerializableExtra("accountInfo")).getAccount_type());
        assertFalse(AccountUtil.getInstance().isUserLogin());

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, toBind).setup().get();
        queue().addRequestEventListener(recorder);
        TextView getCode = bind.findViewById(R.id.tv_getcode);
        View submit = bind.findViewById(R.id.tv_bindphone);
        String phone = Host.newPhone();
        type(bind, R.id.et_mobile, phone);
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        Host.until(() -> getCode.getText().toString().startsWith("重新获取"));
        // Submit needs the code as well and enables once it is typed.
        assertFalse(submit.isEnabled());
        type(bind, R.id.et_validate, StubServerLauncher.smsCode(phone));
        assertTrue(submit.isEnabled());
        submit.performClick();
        Host.until(bind::isFinishing);
        AccountInfo stored = AccountUtil.getInstance().getCurLoginUser();
        assertEquals(phone, stored.getMobilephone());
        assertEquals("qq", stored.getAccount_type());
        // A bound third-party login stores its account type, sets isAccountLogin and starts the
        // main screen directly.
        assertTrue(stored.isAccountLogin());
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        // Two requests: the code, then the third-party login; no separate bind or registration
        // request is queued.
        assertEquals(Arrays.asList("https://www.mediasite.example/Api/User/getVerifyCode", "https://www.mediasite.example/Api/User/thirdLogin"), sent);

        AccountUtil.getInstance().loginOut();
        // With the phone now bound, the same third-party login skips the bind screen and logs
        // straight in as the same user.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.account_qq).performClick();
        Host.until(again::isFinishing);
        assertEquals(stored.getId(), AccountUtil.getInstance().getCurLoginUser().getId());
        assertTrue(AccountUtil.getInstance().isAccountLogin());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * setText fires the field's text watchers, which is what enables buttons such as get code in
     * these tests.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        // Works for buttons too, as they are TextViews; an id whose view is not a TextView throws
        // ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
