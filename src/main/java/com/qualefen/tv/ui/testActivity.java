/*
 * Screen that sets the activity_test layout, then in onCreate builds a MyWebView in code and asks
 * it to load a fixed external page. Its click and request callbacks have empty bodies.
 */
package com.qualefen.tv.ui;

import android.os.Bundle;
import android.view.View;

import com.qualefen.tv.R;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.MyWebView;

public class testActivity extends BaseActivity{

  private MyWebView myWebView;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test);
    myWebView = new MyWebView(this);
    myWebView.loadUrl("https://www.uc123.com/");
  }

  @Override public void onClick(View v) {

  }

  @Override public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {

  }

  @Override public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

  }
}
