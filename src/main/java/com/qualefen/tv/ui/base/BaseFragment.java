/*
 * Base fragment that builds its view once and keeps it: a vertical LinearLayout with a status-bar
 * spacer on top and the subclass's layout below it, which InjectView fills and initUI sets up.
 * setStatusBarColor makes the status bar translucent and grows the spacer to cover it. Resume and
 * pause, and changes to the user-visible hint once the view exists, are forwarded to the
 * onFragmentResume and onFragmentPause hooks. Also provides the request helpers, two toast helpers
 * and a visibility helper, like the base activity.
 */
package com.qualefen.tv.ui.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualefen.tv.R;
import com.qualefen.tv.model.StringHashMap;
import com.qualefen.tv.network.NetworkRequest;
import com.qualefen.tv.network.NetworkRequest.RequestCallback;

/**
 * Implementing OnClickListener makes InjectView route clicks on injected ViewId views to this
 * fragment's onClick.
 */
public abstract class BaseFragment extends Fragment implements RequestCallback,
        OnClickListener {

    /**
     * Survives onDestroyView, so for one fragment instance the layout is inflated and initUI runs
     * only once, however often the view is recreated.
     */
    private View rootView;// 缓存Fragment view

    private NetworkRequest networkRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate with the fragment as callback, so the request helpers work only
        // after onCreate.
        networkRequest = new NetworkRequest(this);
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
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On later calls the cached root is returned as it is, with its injected fields and UI
        // state kept.
        if (rootView == null) {
            rootView = new LinearLayout(getActivity());
            ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
            statusbar = new View(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The spacer starts at zero height and stays hidden until setStatusBarColor sizes it.
            lp.height = 0;
            ((LinearLayout) rootView).addView(statusbar, lp);
            // The container supplies layout params, but attachToRoot is false because the view is
            // added to the LinearLayout instead.
            View view = inflater.inflate(this.loadRootView(), container, false);
            ((LinearLayout) rootView).addView(view);
            // Injection runs on the inflated layout, not the wrapper, so ViewId lookups search
            // only the subclass's layout.
            InjectView.inject(this, view);
            // Called after injection so the annotated fields are already set when the subclass
            // uses them.
            initUI();
        }
        return rootView;
    }

    private View statusbar;

    public void setStatusBarColor(int color) {
        // Below KitKat this does nothing, and the spacer stays at zero height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Needs an attached activity and a view already built by onCreateView, since it uses
            // statusbar.
            Activity activity = getActivity();
            Window w = activity.getWindow();
            // A translucent status bar lets content draw beneath it, so the spacer below has to
            // take up that height.
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int actionBarHeight = 0;
            ActionBar actionBar = activity.getActionBar();
            // The action bar height is added only when the activity has an action bar; without one
            // only the status bar is covered.
            if (actionBar != null)
                actionBarHeight = getActionBarHeight();
            int statusBarHeight = getStatusBarHeight();
            // For example, an action bar of 168 px and a status bar of 72 px give a spacer 240 px
            // tall.
            statusbar.getLayoutParams().height = actionBarHeight + statusBarHeight;
            statusbar.setBackgroundColor(color);
        }
    }

    private int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // Resolves the theme's actionBarSize; if it does not resolve, the height stays 0.
        if (getActivity().getTheme().resolveAttribute(
                android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                    getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; if it is not found the id is 0 and the height
        // stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        onFragmentPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        onFragmentResume();
    }

    /**
     * Returns the layout resource id that onCreateView inflates below the spacer.
     */
    protected abstract int loadRootView();

    /**
     * Runs once, right after injection, on the first onCreateView.
     */
    protected abstract void initUI();

    /**
     * Fragment对用户不可见，相当于Activity.onPause()
     */
    public void onFragmentPause() {
    }

    /**
     * Fragment对用户可见，相当于Activity.onResume()
     */
    public void onFragmentResume() {
    }

    /**
     * 当Fragment改变状态时触发
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Context context = getActivity();
        // The hint can be set before the fragment is attached; then no hook runs.
        if (context == null) {
            return;
        }
        if (isVisibleToUser) {
            // Hooks fire only once the view has been built, so they never run before initUI; in a
            // pager they may also run from onResume and onPause.
            if (rootView != null) {
                onFragmentResume();
            }
        } else {
            if (rootView != null) {
                onFragmentPause();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The kept root is removed from its old parent so the next onCreateView can return it,
        // because a view cannot be added to a second parent.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        Activity activity = getActivity();
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        Activity activity = getActivity();
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
    }

    /**
     * One Toast per fragment, created on first use; later calls only replace its view.
     */
    private Toast toast;

    public void toast(String content) {
        if (content.length() > 0) {
            // getActivity must not be null here, so call this only while the fragment is attached;
            // content must not be null, and an empty string shows nothing.
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.widget_simpletoast_layout, null);
            inflate.getBackground().setAlpha(100);
            TextView tv = (TextView) inflate.findViewById(R.id.content);
            tv.setText(content);
            if (toast == null) {
                toast = new Toast(getActivity());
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
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.widget_toast_layout, null);
            inflate.getBackground().setAlpha(100);
            TextView tv = (TextView) inflate.findViewById(R.id.tv);
            ImageView iv = (ImageView) inflate.findViewById(R.id.iv);
            // Only "Sucess", "Failure" and "Warning" set an icon; any other type keeps the
            // layout's icon.
            if ("Sucess".equals(type)) {
                iv.setBackgroundResource(R.mipmap.sucess_icon);
            } else if ("Failure".equals(type)) {
                iv.setBackgroundResource(R.mipmap.failure_icon);
            } else if ("Warning".equals(type)) {
                iv.setBackgroundResource(R.mipmap.warning_icon);
            }
            tv.setText(content);
            if (toast == null) {
                toast = new Toast(getActivity());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(inflate);
            } else {
                toast.setView(inflate);
            }
            toast.show();
        }
    }

    //隐藏显示View
    public void isVisibility(View v, boolean b) {
        // false sets GONE, so the view also gives up its layout space.
        if (b) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }


}
