/*
 * Drives the account info screen under Robolectric: each test gets a logged-in user, builds
 * AccountInfoActivity, clicks its rows and fills the dialogs they open, then checks the views, the
 * latest toast and the login state that AccountUtil holds. Reading and writing fields goes through
 * the text and type helpers of AccountLoginTest, so both classes touch views the same way. The
 * tests share no fields; each relies on the user that the sign-up or login before it leaves in
 * AccountUtil when the screen is built.
 */
package com.qualefen.tv.ui.me;

import static com.qualefen.tv.ui.me.AccountLoginTest.text;
import static com.qualefen.tv.ui.me.AccountLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.qualefen.tv.Host;
import com.qualefen.tv.R;
import com.qualefen.tv.StubServerLauncher;
import com.qualefen.tv.entity.AccountInfo;
import com.qualefen.tv.utils.AccountUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Account info: the account shown, a new nickname, a new password (then log in again), log out of a Weibo account. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {
    /**
     * PWD passes the password rule the dialogs enforce (more than six characters, not all digits),
     * so signing up with it succeeds.
     */
    private static final String PWD = "abc12345";

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void showsAccountAndChangesNickname() throws Exception {
        AccountInfo user = Host.signUp(PWD);
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        String phone = user.getMobilephone();
        // The phone shows masked: the first three digits, four stars, then everything from index
        // 7; an eleven-digit 12345678901 would show as 123****8901.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(info, R.id.tv_mobile));
        assertEquals(user.getNickname(), text(info, R.id.tv_nickname));
        // A phone account shows the unbind control and hides the bind row; the third-party account
        // in the last test expects the bind row visible.
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_unbind).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.rl_bind).getVisibility());

        info.findViewById(R.id.rlmodifnickname).performClick();
        // Robolectric records each dialog shown, so the latest is the one this click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etnewname)).setText("新昵称");
        dialog.findViewById(R.id.tvsubmitnick).performClick();
        // The rename goes over the network, so the test waits for the label before checking that
        // the stored user carries the new nickname as well.
        Host.until(() -> "新昵称".equals(text(info, R.id.tv_nickname)));
        assertEquals("新昵称", AccountUtil.getInstance().getCurLoginUser().getNickname());
    }

    /**
     * The rename dialog is opened, then its screen is destroyed without dismissing it; a fresh
     * screen must still open and show a dialog of its own.
     */
    @Test
    public void aDialogLeftOpenWhenItsScreenClosesLetsTheNextShow() throws Exception {
        Host.signUp(PWD);
        ActivityController<AccountInfoActivity> first = Robolectric.buildActivity(AccountInfoActivity.class).setup();
        first.get().findViewById(R.id.rlmodifnickname).performClick();
        Dialog left = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle(); // its window is attached
        first.pause().stop().destroy();
        left.getWindow().getWindowManager().removeViewImmediate(left.getWindow().getDecorView()); // as the system does with a window its closed screen left

        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        info.findViewById(R.id.rlmodifnickname).performClick();
        // Both conditions matter: a different dialog object, and one that is actually showing.
        assertTrue(ShadowDialog.getLatestDialog() != left && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changesPasswordThenLogsInAgain() throws Exception {
        AccountInfo user = Host.signUp(PWD);
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        info.findViewById(R.id.rlmodifypwd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etoldpwd)).setText(PWD);
        ((EditText) dialog.findViewById(R.id.etnewpwd)).setText("xyz98765");
        ((EditText) dialog.findViewById(R.id.etconfirmpwd)).setText("xyz98764");
        // The confirmation differs by one character and the screen answers with the format toast;
        // the dialog keeps its fields, so only the confirmation is retyped.
        dialog.findViewById(R.id.tvsubmit).performClick();
        assertEquals("密码格式不正确,请输入6位以上非纯数字密码", Host.lastToast());
        assertTrue(dialog.isShowing()); // stays open with what was typed
        ((EditText) dialog.findViewById(R.id.etconfirmpwd)).setText("xyz98765");
        dialog.findViewById(R.id.tvsubmit).performClick();
        assertFalse(dialog.isShowing());
        // A successful change logs the user out and closes the screen, so the test waits for
        // finishing before reading the toast and login state.
        Host.until(info::isFinishing);
        assertEquals("密码修改成功,请重新登录", Host.lastToast());
        assertFalse(AccountUtil.getInstance().isUserLogin());

        // The screen has queued a start of the login screen; logging in there with the new
        // password shows the change reached the server and returns the same account id.
        Intent toLogin = shadowOf(info).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(login, R.id.etloginmobile, user.getMobilephone());
        type(login, R.id.etloginpwd, "xyz98765");
        login.findViewById(R.id.tvlogin).performClick();
        Host.until(login::isFinishing);
        assertEquals(user.getId(), AccountUtil.getInstance().getCurLoginUser().getId());
    }

    @Test
    public void logsOutOfWeiboAccount() throws Exception {
        // Logged out, the login screen offers the third-party buttons; this one leads to
        // BindPhoneActivity, whose phone and code steps complete the login.
        AccountUtil.getInstance().loginOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.account_weibo).performClick();
        // The third-party answer arrives asynchronously, so the test waits until a start is
        // queued; peeking leaves it for getNextStartedActivity on the next line.
        Host.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        String phone = Host.newPhone();
        type(bind, R.id.et_mobile, phone);
        bind.findViewById(R.id.tv_getcode).performClick();
        // The button switching to its countdown text shows the code request has returned, so the
        // stub server's code for that phone can be read.
        Host.until(() -> text(bind, R.id.tv_getcode).startsWith("重新获取"));
        type(bind, R.id.et_validate, StubServerLauncher.smsCode(phone));
        bind.findViewById(R.id.tv_bindphone).performClick();
        Host.until(() -> AccountUtil.getInstance().isUserLogin());

        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        // A third-party account shows its source name and a visible bind row, the reverse of the
        // phone account in the first test.
        assertEquals("新浪微博", text(info, R.id.tv_account));
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_bind).getVisibility());
        info.findViewById(R.id.tv_logout).performClick();
        // The confirm button ends the session and finishes the screen at once; only the toast
        // comes later, hence the wait after the synchronous checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvconfrim).performClick();
        assertFalse(AccountUtil.getInstance().isUserLogin());
        assertTrue(info.isFinishing());
        Host.until(() -> "注销成功".equals(Host.lastToast()));
    }
}
