/*
 * Covers a start after the first: with GuideConfig's flag set, SplashActivity shows its splash
 * view instead of the guide, waits for the version check, and after a second starts MainActivity
 * and finishes. Each test rewrites the installed versionName through the package-manager shadow
 * before the splash runs, and resets VersionManager's "perform" value, so the check runs against a
 * known local version. When updateEnable holds, MainActivity shows UpdateDialog, whose confirm
 * button opens the release's download link. The last test switches the four tabs and presses Back
 * twice.
 */
package com.qualefen.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualefen.tv.Host;
import com.qualefen.tv.R;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.GuideConfig;
import com.qualefen.tv.utils.VersionManager;
import com.qualefen.tv.widget.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/** A later start with the update prompt, the four tabs and the double Back (the first start: StartAppTest). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void laterStartShowsSplashThenMainWithUpdatePrompt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        installed.versionName = "1.3"; // the device runs an older release than the server's
        // Replaces the package record, so later getPackageInfo calls report "1.3".
        shadowOf(app.getPackageManager()).installPackage(installed);
        GuideConfig.getInstance().setGuideFlag(); // the guide was seen on the first start
        VersionManager.getInstance().commitInt("perform", 0); // nothing kept from an earlier check

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splashview).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.viewpager).getVisibility());
        Host.until(() -> VersionManager.getInstance().updateEnable());
        // The check alone starts nothing; the move to MainActivity waits on the clock.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof UpdateDialog && prompt.isShowing());
        // Asks the server for the same release, so the expected dialog text comes from the
        // server's reply and is not fixed in the test.
        JSONObject release = Host.post("http://www.videoclass.example/Api/Update/check", "{}").getJSONObject("data");
        assertEquals(release.getString("title"), ((TextView) prompt.findViewById(R.id.tvdialogtitle)).getText().toString());
        // The content text is the update_info preceded by two ideographic spaces.
        assertEquals("　　" + release.getString("update_info"), ((TextView) prompt.findViewById(R.id.tvdialogcontent)).getText().toString());
        prompt.findViewById(R.id.tvconfrim).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(release.getString("package_source"), download.getDataString());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void aReleaseNewerThanTheServersIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // With updateEnable false below, the versions are compared part by part as numbers (10 >
        // 4), not as whole strings, where "1.10" would sort before "1.4".
        installed.versionName = "1.10"; // later than the server's 1.4
        shadowOf(app.getPackageManager()).installPackage(installed);
        GuideConfig.getInstance().setGuideFlag();
        VersionManager.getInstance().commitInt("perform", 0);
        Host.signUp("abc12345");

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits on the stored "perform" flag, because updateEnable stays false whether or not the
        // check has finished.
        Host.until(() -> app.getSharedPreferences("maxtvversion", 0).getInt("perform", 0) == 1); // the check is in
        assertFalse(VersionManager.getInstance().updateEnable());
        // Signing up beforehand must leave the user logged in after the splash runs.
        assertTrue(AccountUtil.getInstance().isUserLogin());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the splash moves on
    }

    @Test
    public void tabsSwitchByTapAndBackTwiceLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pages = main.findViewById(R.id.vpcontent);
        int[] tabs = {R.id.hometab, R.id.videotab, R.id.lecturetab, R.id.metab};
        // Taps from the last tab back to the first, so that every tap moves the pager away from
        // its current page (it starts on 0).
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(i, pages.getCurrentItem());
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", Host.lastToast());
        assertFalse(main.isFinishing());
        // The clock has not moved, so this press falls inside the exit window; the activity
        // finishes and the process is marked killed.
        main.dispatchKeyEvent(back); // within 2 s
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
