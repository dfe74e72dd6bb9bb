/*
 * Shows a bottom pop-up of share targets and sends the current ShareInfo to the chosen platform
 * through the Umeng ShareAction builder. One shared instance holds the activity, the pop-up and
 * the ShareInfo from the latest oneKeyShare call. onClick, backgroundAlpha and exit all read that
 * state, so oneKeyShare must run first. While the pop-up is open the activity window is dimmed to
 * half alpha, and the pop-up's dismiss listener restores it.
 */
package com.qualefen.tv.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.ShareInfo;
import com.qualefen.tv.ui.base.InjectView;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.utils.Logger;
import com.qualefen.tv.utils.ToastUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享弹窗
 */
public class UMShareAgent implements View.OnClickListener {

    /**
     * Created lazily on the first getInstance call and kept afterwards. Each oneKeyShare
     * overwrites activity and shareInfo, so only the latest share request is served.
     */
    private static UMShareAgent umShareAgent = null;
    private Activity activity;
    private PopupWindow popupWindow;
    private ShareInfo shareInfo;

    private UMShareAgent() {

    }

    public static UMShareAgent getInstance() {
        if (umShareAgent == null) {
            umShareAgent = new UMShareAgent();
        }
        return umShareAgent;
    }

    /**
     * These fields are re-injected from a freshly inflated layout on every showPopuWindow call.
     */
    @ViewId
    private LinearLayout wechat;
    @ViewId
    private LinearLayout wechatcircle;
    @ViewId
    private LinearLayout qq;
    @ViewId
    private LinearLayout sina;
    @ViewId
    private LinearLayout llcancle;
    @ViewId
    private LinearLayout qqzone;


    /**
     * 分享操作
     *
     * @param activity
     * @param parent
     * @param shareInfo
     */
    public void oneKeyShare(Activity activity, View parent, ShareInfo shareInfo) {
        this.activity = activity;
        this.shareInfo = shareInfo;
        // shareInfo must be non-null, since toString is called on it here.
        Logger.i("shareInfo", shareInfo.toString());
        showPopuWindow(parent);
        // Set after the pop-up is shown, so each share gives the Umeng Config a new progress
        // dialog bound to this activity.
        Config.dialog = UmProgressDialog.createProgrssDialog(activity);//自定义dialog
    }

    /**
     * 分享的pop
     *
     * @param parent
     */
    private void showPopuWindow(View parent) {
        // A new view and a new pop-up are built each time, replacing the earlier pop-up reference.
        View view = LayoutInflater.from(activity).inflate(R.layout.widget_umshareagent, null);
        InjectView.inject(this, view);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // dismisses the pop-up.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        backgroundAlpha(0.5f);//降低背景透明度
        popupWindow.setAnimationStyle(R.style.umeng_socialize_popupwindow_animation);
        // Anchored to the root view at the bottom with zero offsets, so with MATCH_PARENT width it
        // spans the window along the bottom edge.
        popupWindow.showAtLocation(parent.getRootView(), Gravity.BOTTOM, 0, 0);
        // Restoring the alpha here covers every way the pop-up closes: an outside touch, the back
        // key, or exit().
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);//恢复背景
            }
        });
        popupWindow.update();
    }

    /**
     * 控制背景的透明度
     *
     * @param bgAlpha 0.0-1.0
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not just the area behind the pop-up; 0.5
        // halves it and 1 restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Each platform case builds the same title, text, target URL and image from shareInfo. The
        // description goes through Html.fromHtml, so markup is reduced to plain text. The image
        // URL is a fixed host prefix followed by shareInfo.getJstx().
        switch (v.getId()) {
            case R.id.qq:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withTitle(shareInfo.getTitle())
                        .withText(String.valueOf(Html.fromHtml(shareInfo.getDees())))
                        .withTargetUrl(shareInfo.getShareUrl())
                        .withMedia(new UMImage(activity, "http://media.example" + shareInfo.getJstx()))
                        .share();
                // The pop-up is closed right after share() is called; results arrive later through
                // umShareListener.
                exit();
                break;
            case R.id.qqzone:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withTitle(shareInfo.getTitle())
                        .withText(String.valueOf(Html.fromHtml(shareInfo.getDees())))
                        .withTargetUrl(shareInfo.getShareUrl())
                        .withMedia(new UMImage(activity, "http://media.example" + shareInfo.getJstx()))
                        .share();
                exit();
                break;
            case R.id.wechat:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withTitle(shareInfo.getTitle())
                        .withText(String.valueOf(Html.fromHtml(shareInfo.getDees())))
                        .withTargetUrl(shareInfo.getShareUrl())
                        .withMedia(new UMImage(activity, "http://media.example" + shareInfo.getJstx()))
                        .share();
                exit();
                break;
            case R.id.wechatcircle:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withTitle(shareInfo.getTitle())
                        .withText(String.valueOf(Html.fromHtml(shareInfo.getDees())))
                        .withTargetUrl(shareInfo.getShareUrl())
                        .withMedia(new UMImage(activity, "http://media.example" + shareInfo.getJstx())).share();
                exit();
                break;
            case R.id.sina:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withTitle(shareInfo.getTitle())
                        .withText(String.valueOf(Html.fromHtml(shareInfo.getDees())))
                        .withTargetUrl(shareInfo.getShareUrl())
                        .withMedia(new UMImage(activity, "http://media.example" + shareInfo.getJstx()))
                        .share();
            case R.id.llcancle:
                // Cancel only closes the pop-up and shares nothing.
                exit();
                break;
        }
    }

    /**
     * Each callback shows a toast naming the platform and the result, using the activity stored by
     * the latest oneKeyShare.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.getInstence().toast(activity, platform + " 分享成功啦", "Sucess");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.getInstence().toast(activity, platform + " 分享失败啦", "Failure");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.getInstence().toast(activity, platform + " 分享取消了", "Warning");
        }
    };

    /**
     * 退出
     */
    public void exit() {
        // Needs the popupWindow created by an earlier showPopuWindow; a pop-up that is already
        // closed is left alone.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
