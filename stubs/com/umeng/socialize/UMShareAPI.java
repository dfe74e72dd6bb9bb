/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize.UMShareAPI): sign-in with QQ, WeChat and
 * Weibo. No platform client is opened. Each platform has one stand-in account per install (an id
 * made on first use and kept in the app's SharedPreferences); authorising and reading the profile
 * complete on the main thread with that account's data, under the keys each platform uses.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static final String PREFS = "umeng_social_stand_in";
    private static final String AVATAR_BASE = "http://media.example/avatar/";

    private static UMShareAPI instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The activity is ignored, unlike the SDK, which opens the platform's client with it; here the
     * answer comes at once with no user step, so onCancel is never called.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the SDK, which drops the saved authorisation, nothing is cleared here:
                // the kept account id stays, so signing in again gives the same account.
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** The stand-in opens no platform client, so no result comes back for it to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> data;
                try {
                    data = profile(platform);
                } catch (Exception e) {
                    listener.onError(platform, action, e);
                    return;
                }
                listener.onComplete(platform, action, data);
            }
        });
    }

    /** The profile of this install's stand-in account of the platform. */
    private Map<String, String> profile(SHARE_MEDIA platform) throws JSONException {
        Map<String, String> data = new HashMap<String, String>();
        switch (platform) {
            case QQ: {
                String id = accountId(platform);
                data.put("screen_name", "QQ用户" + id.substring(0, 6));
                data.put("profile_image_url", AVATAR_BASE + "qq/" + id + ".png");
                data.put("openid", id);
                // A fixed gender, as under WEIXIN and SINA below; the SDK gives the signed-in
                // user's own.
                data.put("gender", "男");
                break;
            }
            case WEIXIN: {
                String id = accountId(platform);
                data.put("nickname", "微信用户" + id.substring(0, 6));
                data.put("headimgurl", AVATAR_BASE + "weixin/" + id + ".png");
                data.put("openid", id);
                data.put("sex", "1");
                break;
            }
            case SINA: {
                String id = accountId(platform);
                JSONObject result = new JSONObject();
                result.put("screen_name", "微博用户" + id.substring(0, 6));
                result.put("profile_image_url", AVATAR_BASE + "sina/" + id + ".png");
                result.put("gender", "m");
                result.put("idstr", id);
                data.put("result", result.toString());
                break;
            }
            default:
                throw new IllegalArgumentException("no sign-in with " + platform);
        }
        return data;
    }

    private synchronized String accountId(SHARE_MEDIA platform) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "account_" + platform.name();
        String id = sp.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, id).commit();
        }
        return id;
    }
}
