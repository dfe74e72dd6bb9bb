/*
 * A WebView preset for showing pages: transparent background, cache-first loading, wide viewport
 * in overview mode, single-column layout, no scroll bars, UTF-8 default text and JavaScript turned
 * on. loadUrl also decides whether the view may take focus, and requestFocus enforces that choice.
 */
package com.qualefen.tv.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

public class MyWebView extends WebView {

    /**
     * Set on each loadUrl and read by requestFocus. It is true unless the last URL ended in
     * index-zt.html.
     */
    private boolean focucsable = true;
    private ZoomButtonsController zoom_controll = null;
    private Context mContext;

    public MyWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        init();
    }

    private void init() {
        try {
            if (Build.VERSION.SDK_INT > 14) {
                Class<?> superclass = Class.forName("android.webkit.WebView");
                superclass.getMethod("setLayerType", int.class, Paint.class);
            }
        } catch (Exception e) {
            e.toString();
        }
        // Fully transparent, so the views behind show through until the page paints.
        setBackgroundColor(Color.TRANSPARENT);
        // Cached content is used whenever it exists, even if stale; the network is used only when
        // nothing is cached.
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        getSettings().setAppCacheEnabled(false);
        getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
        // Text is scaled to 95% of its normal size.
        getSettings().setTextZoom(95);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        setHorizontalScrollBarEnabled(false);// 水平不显示小方块
        setHorizontalScrollbarOverlay(false);

        getSettings().setDefaultTextEncodingName("UTF-8");
        getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void loadUrl(String url) {
        // Only the end of the URL is matched, so a query string or fragment after the file name
        // makes the view focusable again. A null url throws here before WebView is reached.
        if (url.endsWith("index-zt.html")) {
            focucsable = false;
        } else {
            focucsable = true;
        }
        super.loadUrl(url);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {

        // Returns false without calling super, so the view does not take focus while that page is
        // shown.
        if (!focucsable)
            return false;

        return super.requestFocus(direction, previouslyFocusedRect);

    }

}
