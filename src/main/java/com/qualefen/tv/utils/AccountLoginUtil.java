/*
 * Runs third-party login and logout through the Umeng social SDK with one shared instance. init
 * must run first: it stores the context used for every toast, gets the static UMShareAPI handle
 * and sets the SDK's progress dialog. LoadingByOther authorizes with a platform, then
 * getLoadingInfo fetches the user's profile and passes it to the registered AccountListener. The
 * platform is saved under "platform" so that LogoutByOther can later revoke that same
 * authorization. Each error or cancel shows a toast and does not call the listener, and the host
 * activity must forward its results through the static onActivityResult.
 */
package com.qualefen.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualefen.tv.widget.UmProgressDialog;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class AccountLoginUtil {
    /**
     * Created on the first getInstance call. The second null check inside the lock stops a thread
     * that was waiting on the lock from making a second instance.
     */
    private static AccountLoginUtil instance;

    /**
     * Static so that the static onActivityResult can reach it. It stays null until init runs,
     * which is why onActivityResult checks it.
     */
    private static UMShareAPI umShareAPI;

    /**
     * Context given to init. Every callback below shows its toast with it.
     */
    private Context context;

    /**
     * Must be set before a profile fetch completes, because getLoadingInfo's onComplete calls it
     * without a null check.
     */
    private AccountListener accountListener;     //注册弹窗，进入TV监听器
    public void setAccountListener(AccountListener accountListener){
        this.accountListener = accountListener;
    }

    private AccountLoginUtil(){}

    public static AccountLoginUtil getInstance(){
        if (instance==null) {
            synchronized (AccountLoginUtil.class) {
                if (instance == null)
                    instance = new AccountLoginUtil();
            }
        }
        return instance;
    }

    public void init(Context context){
        this.context = context;
        // The SDK handle is built from the application context, while the dialog below uses the
        // context exactly as passed.
        umShareAPI = UMShareAPI.get(context.getApplicationContext());
        Config.dialog = UmProgressDialog.createProgrssDialog(context);
    }

    /**
     * First step of login. A successful authorization chains into getLoadingInfo for the same
     * activity and platform.
     */
    public void LoadingByOther(final Activity activity, SHARE_MEDIA platform) {
        umShareAPI.doOauthVerify(activity, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                getLoadingInfo(activity,platform);
                // Runs after the profile request has been started. LogoutByOther reads this value
                // back.
                SPHelper.getInstance().putObject("platform",platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                ToastUtil.getInstence().toast(context,"登录失败", "Failure");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastUtil.getInstence().toast(context,"取消登录", "Warning");
            }

        });
    }

    /**
     * Second step of login. It asks the SDK for the user's profile as a key/value map and passes
     * the map and the platform to bindPhoneOrEnter.
     */
    private void getLoadingInfo(Activity activity, SHARE_MEDIA platform) {
        umShareAPI.getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                accountListener.bindPhoneOrEnter(platform,data);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastUtil.getInstence().toast(context,"获取用户信息失败", "Failure");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastUtil.getInstence().toast(context,"取消获取用户信息", "Warning");
            }
        });
    }

    public void LogoutByOther(Activity activity) {
        // Revokes authorization for the platform that the last successful LoadingByOther stored.
        umShareAPI.deleteOauth(activity, SPHelper.getInstance().getObject("platform",SHARE_MEDIA.class), new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action,Map<String, String> data) {
                ToastUtil.getInstence().toast(context,"注销成功", "Sucess");
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                ToastUtil.getInstence().toast(context,"注销失败", "Failure");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastUtil.getInstence().toast(context,"取消注销", "Warning");
            }
        });
    }

    /**
     * Call this from the activity's onActivityResult so the SDK can finish its flows. Before init
     * it does nothing.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        if(umShareAPI != null){
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 注册弹窗，进入TV监听器
     */
    public interface AccountListener {
        /**
         * Receives the platform and the profile map from a successful profile fetch.
         */
        void bindPhoneOrEnter(SHARE_MEDIA media, Map<String, String> data);
    }
}
