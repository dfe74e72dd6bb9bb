/*
 * Shows one of four server pages in a web view, chosen by the H5_TYPE intent extra, which also
 * sets the header title. Three overlay views (loaing, network and nodata) are toggled by
 * onResume's connectivity check and by the web view callbacks: page start shows the loading view,
 * an error shows nodata, and finish hides loading after a second. The isfinish flag, reset on each
 * page start, lets the progress callback hide the loading view once per page.
 */
package com.qualefen.tv.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.MasterListInfo;
import com.qualefen.tv.model.Constants;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.HeaderView;
import com.qualefen.tv.widget.MyWebView;
import com.qualefen.tv.widget.jumpingbeans.JumpingBeans;

public class SimpleWebActivity extends BaseActivity {

  @ViewId private MyWebView wv_show;
  @ViewId private HeaderView hv_simple;
  @ViewId private View loaing;
  @ViewId private View network;
  @ViewId private TextView tv_loading;
  private JumpingBeans jumpingBeans;
  private String commentUrl;
  private boolean isfinish = false;
  private int H5_TYPE;
  @ViewId private View nodata;
  private MasterListInfo masterListInfo;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
    setContentView(R.layout.activity_simpleweb);
    init();
    initListener();
  }

  private void init() {
    // H5_TYPE must be present; the extra is read as a Serializable and unboxed to int.
    H5_TYPE = (int) getIntent().getSerializableExtra("H5_TYPE");
    switch (H5_TYPE) {
      case Constants.H5_TEACHERDES:
        hv_simple.setTvtitle("名师简介");
        // The teacher pages also need a masterListInfo extra; its id is appended to the path, so
        // id 12 makes the URL end in /id/12.
        masterListInfo = (MasterListInfo) getIntent().getSerializableExtra("masterListInfo");
        commentUrl = "http://www.videoclass.example/Api/TeacherPal/teacherDesc/id/" + masterListInfo.getId();
        break;
      case Constants.H5_AGREEMENT:
        hv_simple.setTvtitle("用户协议");
        commentUrl = "http://www.videoclass.example/Api/Help/single/nid/87";
        break;
      case Constants.H5_CONTACT:
        hv_simple.setTvtitle("联系我们");
        commentUrl = "http://www.videoclass.example/Api/Help/contactus";
        break;
      case Constants.H5_PASTRECORD:
        hv_simple.setTvtitle("过往战绩");
        masterListInfo = (MasterListInfo) getIntent().getSerializableExtra("masterListInfo");
        commentUrl = "http://www.videoclass.example/Api/TeacherPal/pastHonor/id/" + masterListInfo.getId();
        break;
    }
    hv_simple.setStatusBarColor(getResources().getColor(R.color.max_blue));
    hv_simple.setVisible(View.GONE, View.VISIBLE, View.GONE);

    // A non-empty URL is loaded; otherwise the nodata view is shown.
    if (!commentUrl.isEmpty() && commentUrl != "") {
      wv_show.loadUrl(commentUrl);
    } else {
      isVisibility(nodata, true);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Online hides all three overlays; offline shows only the network view.
    if (SystemHelper.CheckNetState()) {
      isVisibility(loaing, false);
      isVisibility(nodata, false);
      isVisibility(network, false);
    } else {
      isVisibility(loaing, false);
      isVisibility(nodata, false);
      isVisibility(network, true);
    }
    // The dot animation is rebuilt on each resume and stopped in onPause, so each pause stops the
    // animation started by the resume before it.
    jumpingBeans = JumpingBeans.with(tv_loading).appendJumpingDots().build();
  }

  @Override protected void onPause() {
    super.onPause();
    jumpingBeans.stopJumping();
  }

  private void initListener() {

    wv_show.setWebChromeClient(new WebChromeClient() {
      public void onProgressChanged(WebView view, int newProgress) {
        // Example: progress 40 shows loading; the first report of 100 hides it and sets isfinish;
        // a later 100 before the next page start changes nothing.
        if (newProgress >= 100 && !isfinish) {
          //网页加载完成
          isfinish = true;
          isVisibility(loaing, false);
        } else if (newProgress < 100) {
          //网页正在加载,打开进度条
          isVisibility(loaing, true);
        }
      }
    });

    wv_show.setWebViewClient(new WebViewClient() {
      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Resets the once-per-page flag and shows the web view again, since an earlier error may
        // have hidden it.
        isfinish = false;
        view.setVisibility(View.VISIBLE);
        isVisibility(loaing, true);
        isVisibility(network, false);
        isVisibility(nodata, false);
      }

      //当加载网页资源出现错误时，会回调这个函数
      @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Hides the page and shows nodata in its place.
        view.setVisibility(View.GONE);
        isVisibility(loaing, false);
        isVisibility(network, false);
        isVisibility(nodata, true);
      }

      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Scrolls to the top so a new page does not keep the previous scroll position.
        wv_show.scrollTo(0, 0);
        Handler handler = new Handler();
        // The loading view is hidden one second later, on the thread that created the handler: the
        // UI thread running this callback.
        handler.postDelayed(new Runnable() {
          public void run() {
            isVisibility(loaing, false);
          }
        }, 1000);
        isVisibility(wv_show, true);
      }

      // Returning true stops the web view's own navigation: .apk links go to another app through
      // ACTION_VIEW, http and https links are loaded again in this view, and other schemes return
      // false so the web view handles them.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean res;
        if (url.endsWith(".apk")) {
          Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          startActivity(viewIntent);
          res = true;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {//网页跳转
          wv_show.loadUrl(url);
          res = true;
        } else {
          res = false;
        }
        return res;
      }
    });
  }

  public void onClick(View view) {

  }

  @Override public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {

  }

  @Override public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

  }
}
