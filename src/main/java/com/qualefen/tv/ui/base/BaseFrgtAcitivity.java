/*
 * Base FragmentActivity that removes the title bar when a layout is set, injects annotated view
 * fields through InjectView, and sends GET, POST, PUT and DELETE requests through one
 * NetworkRequest with itself as callback. It offers the same two centred toast helpers and the
 * visibility helper as the other base classes. Unlike BaseActivity it does not register a
 * connectivity receiver, does not report to push or analytics, and sets no slide animations, so
 * starting activities and going back use the default transitions.
 */
package com.qualefen.tv.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualefen.tv.R;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.NetworkRequest;
import com.qualefen.tv.network.NetworkRequest.RequestCallback;

/**
 * It does not implement OnClickListener, so InjectView sets no click listeners on views injected
 * here, and subclasses must wire their own.
 */
public abstract class BaseFrgtAcitivity extends FragmentActivity implements RequestCallback {

    private NetworkRequest networkRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so the request helpers must not be called before it.
        networkRequest = new NetworkRequest(this);


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Requested inside setContentView and before super.setContentView, because a window
        // feature must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(layoutResID);

        // Annotated fields are filled from the content root after the layout is in place.
        InjectView.inject(this, this.findViewById(android.R.id.content));
    }

    /**
     * Shared by both toast overloads; created on first use and kept centred.
     */
    private Toast toast;

    public void toast(String content) {
        // content must not be null; an empty string shows nothing.
        if (content.length() > 0) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.widget_simpletoast_layout, null);
            // An alpha of 100 out of 255 leaves the background about 39% opaque.
            inflate.getBackground().setAlpha(100);
            TextView tv = (TextView) inflate.findViewById(R.id.content);
            tv.setText(content);
            if (toast == null) {
                toast = new Toast(this);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(inflate);
            } else {
                toast.setView(inflate);
            }
            toast.show();
        }
    }

    /**
     * 自定义toast
     *
     * @param content
     */
    public void toast(String content, String type) {
        if (content.length() > 0) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.widget_toast_layout, null);
            inflate.getBackground().setAlpha(100);
            TextView tv = (TextView) inflate.findViewById(R.id.tv);
            ImageView iv = (ImageView) inflate.findViewById(R.id.iv);
            // The type is matched case-sensitively; an unknown or null type leaves the layout's
            // icon in place.
            if ("Sucess".equals(type)) {
                iv.setBackgroundResource(R.mipmap.sucess_icon);
            } else if ("Failure".equals(type)) {
                iv.setBackgroundResource(R.mipmap.failure_icon);
            } else if ("Warning".equals(type)) {
                iv.setBackgroundResource(R.mipmap.warning_icon);
            }
            tv.setText(content);
            if (toast == null) {
                toast = new Toast(this);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(inflate);
            } else {
                toast.setView(inflate);
            }
            toast.show();
        }
    }

    /**
     * 发送get网络请求
     *
     * @param requestCode
     * @param url
     * @param params
     * @param clz
     * @param extraParams
     */
    public void doGet(int requestCode, String url, StringHashMap params, Class clz, Object... extraParams) {
        // Delegates to the shared NetworkRequest; the reply comes back through this activity's
        // RequestCallback methods along with requestCode, and clz and extraParams are passed
        // through as given.
        networkRequest.doGetRequest(requestCode, url, params, clz, extraParams);
    }

    /**
     * 发送post网络请求
     *
     * @param requestCode
     * @param url
     * @param params
     * @param clz
     * @param extraParams
     */
    public void doPost(int requestCode, String url, StringHashMap params, Class clz, Object... extraParams) {
        networkRequest.doPostRequest(requestCode, url, params, clz, extraParams);
    }

    /**
     * 发送put网络请求
     *
     * @param requestCode
     * @param url
     * @param params
     * @param clz
     * @param extraParams
     */
    public void doPut(int requestCode, String url, StringHashMap params, Class clz, Object... extraParams) {
        networkRequest.doPutRequest(requestCode, url, params, clz, extraParams);
    }

    /**
     * 发送delete网络请求
     *
     * @param requestCode
     * @param url
     * @param params
     * @param clz
     * @param extraParams
     */
    public void doDelete(int requestCode, String url, StringHashMap params, Class clz, Object... extraParams) {
        networkRequest.doDeleteRequest(requestCode, url, params, clz, extraParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Follows super.onBackPressed with finish, and no custom transition is applied.
        this.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

        Activity activity = this;
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Uses the platform's default transition, unlike BaseActivity.
        super.startActivityForResult(intent, requestCode);

    }

    //隐藏显示View
    public void isVisibility(View v,boolean b) {
        // false gives GONE rather than INVISIBLE, so the layout closes up around the view.
        if(b) {
            v.setVisibility(View.VISIBLE);
        }else {
            v.setVisibility(View.GONE);
        }
    }

}
