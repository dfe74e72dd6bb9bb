/*
 * Base activity that removes the title bar, fills annotated view fields through InjectView once a
 * layout is set, and sends GET, POST, PUT and DELETE requests through one NetworkRequest whose
 * callback is this activity. Starting another activity slides in from the left and going back
 * slides out to the right. While the activity is in the foreground it keeps a connectivity
 * receiver registered and reports resume and pause to JPush and Umeng analytics. Two toast helpers
 * share one Toast per activity, so each new message replaces the one on screen.
 */
package com.qualefen.tv.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.qualefen.tv.R;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.NetworkRequest;
import com.qualefen.tv.network.NetworkRequest.RequestCallback;
import com.qualefen.tv.receiver.NetWorkReceive;
import com.umeng.analytics.MobclickAgent;

/**
 * Implementing OnClickListener means InjectView sets this activity as the click listener of each
 * injected ViewId view that is not an AdapterView, so those clicks arrive in the subclass's
 * onClick.
 */
public abstract class BaseActivity extends Activity implements
        RequestCallback, OnClickListener {


    /**
     * Built in onCreate with this activity as callback, so the request helpers must not be called
     * before onCreate has run.
     */
    private NetworkRequest networkRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done after super.onCreate but before any subclass calls setContentView, because a window
        // feature has to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        networkRequest = new NetworkRequest(this);


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this overload injects: once the layout is set, ViewId and ListViewId fields are
        // looked up under the android.R.id.content root.
        InjectView.inject(this, this.findViewById(android.R.id.content));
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
        // Sends the request through the shared NetworkRequest; clz and extraParams are passed
        // through unchanged, and requestCode travels with the request into this activity's
        // RequestCallback methods so the subclass can tell which request a reply belongs to.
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
    public void onBackPressed() {
        super.onBackPressed();
        // After super.onBackPressed the activity is finished and given the slide-right exit, the
        // reverse of the slide-left used when an activity is started.
        this.finish();
        this.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_right_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        Activity activity = this;
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        // overridePendingTransition has to come after the start call to apply to that transition.
        overridePendingTransition(R.anim.slide_left_in,
                R.anim.slide_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Same slide-left transition as startActivity, so activities opened for a result animate
        // the same way.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * Shared by both toast overloads; it is created on first use, kept centred, and later calls
     * only swap in a freshly inflated view.
     */
    private Toast toast;

    public void toast(String content) {
        // content must not be null; an empty string shows nothing and leaves any earlier toast as
        // it is.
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
            // The type is matched case-sensitively against "Sucess" as spelled here; any other
            // type, null included, leaves the icon as the layout defines it.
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

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver for connectivity changes is made on each resume and removed in onPause,
        // so it is registered only between those two calls.
        registerReceiver();
        // JPush and Umeng each get a resume here and a matching pause in onPause, so their session
        // tracking follows the foreground time.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver was registered by the onResume that must have preceded this pause.
        unregisterReceiver();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    private NetWorkReceive netWorkReceive;

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        netWorkReceive = new NetWorkReceive();
        registerReceiver(netWorkReceive, intentFilter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(netWorkReceive);
    }



    //隐藏显示View
    public void isVisibility(View v,boolean b) {
        // false gives GONE, which also frees the view's space in the layout, unlike INVISIBLE.
        if(b) {
            v.setVisibility(View.VISIBLE);
        }else {
            v.setVisibility(View.GONE);
        }
    }


}
