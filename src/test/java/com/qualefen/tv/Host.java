package com.qualefen.tv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualefen.tv.db.MyDadabase;
import com.qualefen.tv.entity.AccountInfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.ui.base.BaseDialog;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.Constant;
import com.qualefen.tv.utils.GuideConfig;
import com.qualefen.tv.utils.SPHelper;
import com.qualefen.tv.utils.VersionManager;

import de.greenrobot.event.EventBus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** What the tests share: the stand-in server, idling the main looper until a reply is in, a signed-up user, the toast. */
public final class Host {
    private Host() { }

    /**
     * Starts the stand-in server unless it is up already, and lets the test begin as a fresh start of the app: its
     * singletons and flags live in static fields, which outlive a test under Robolectric. Call it first in each test.
     */
    public static void start() throws Exception {
        StubServerLauncher.ensureStarted();
        ReflectionHelpers.setStaticField(SPHelper.class, "mySpHelper", null);
        ReflectionHelpers.setStaticField(GuideConfig.class, "myGuideConfig", null);
        ReflectionHelpers.setStaticField(VersionManager.class, "versionManager", null);
        ReflectionHelpers.setStaticField(BaseDialog.class, "isShow", false);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        Constants.IsJudgmentNetWorke = false;
        Constant.IsClickAtten = false;
        Constant.IsFrommHome = false;
        MyDadabase.destroy();
    }

    /** Runs the main looper (Volley replies, posts, EventBus) until done holds; fails after 20 s. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A phone number no test has used yet. */
    public static String newPhone() {
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Registers a new user on the stand-in (as the register screen does) and keeps it as the logged-in user. */
    public static AccountInfo signUp(String password) throws Exception {
        String phone = newPhone();
        post("http://www.videohub.example/Api/User/getVerifyCode", "{\"mobilephone\":\"" + phone + "\",\"purpose\":\"1\",\"account_type\":\"maxtv\"}");
        JSONObject reply = post("http://www.videohub.example/Api/User/reg", "{\"nickname\":\"测试用户\",\"mobilephone\":\"" + phone
                + "\",\"yzm\":\"" + StubServerLauncher.smsCode(phone) + "\",\"password\":\"" + password + "\",\"client_type\":\"android\",\"account_type\":\"maxtv\"}");
        AccountInfo user = reply.getObject("data", AccountInfo.class);
        AccountUtil.getInstance().saveLoginUser(user);
        return user;
    }

    public static JSONObject post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The device is on Wi-Fi (Robolectric's default network is mobile data, where the players ask first). */
    public static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The text of the latest toast (the app's toasts are custom views: R.id.content or R.id.tv). */
    public static String lastToast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View v = ShadowToast.getLatestToast().getView();
        TextView t = v.findViewById(R.id.content) != null ? (TextView) v.findViewById(R.id.content) : (TextView) v.findViewById(R.id.tv);
        return t.getText().toString();
    }

    /** A finger pulling the content down from its top, as for a refresh (PullToRefreshLayout). */
    public static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 5 + i * 20, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 405, 0));
    }

    /** A finger pulling the list up from its end, as for "load more" (PullToRefreshLayout). */
    public static void pullUp(View layout, ListView list) {
        list.setSelection(list.getCount() - 1);
        until(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        long t = SystemClock.uptimeMillis();
        int x = layout.getWidth() / 2, y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - step * 20, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /**
     * Runs body while the server cannot be reached: every http connection of this JVM goes through a proxy address that
     * refuses it, so Volley's requests fail for real (and the shared server stays up for everyone else).
     */
    public static void unreachable(Runnable body) {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            body.run();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
