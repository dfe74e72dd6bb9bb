/*
 * Entry screen that, depending on GuideConfig, either shows a splash view and moves to
 * MainActivity after one second or builds a four-page swipe guide. On first launch it writes
 * default preference flags, and on every launch it posts the app version to an update-check
 * endpoint. A reply with perform 1 and a newer version stores the update title, link, version and
 * description in VersionManager, where MainActivity reads them for its update dialog. It also logs
 * the account out and may mark that version as needing the guide.
 */
package com.qualefen.tv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualefen.tv.R;
import com.qualefen.tv.entity.UpdateInfo;
import com.qualefen.tv.network.ParamsHelper;
import com.qualefen.tv.network.RequestCodeConstant;
import com.qualefen.tv.ui.base.BaseActivity;
import com.qualefen.tv.ui.base.InjectView;
import com.qualefen.tv.ui.base.ViewId;
import com.qualefen.tv.utils.AccountUtil;
import com.qualefen.tv.utils.GuideConfig;
import com.qualefen.tv.utils.SPHelper;
import com.qualefen.tv.utils.SystemHelper;
import com.qualefen.tv.utils.VersionManager;
import com.qualefen.tv.volley.entity.Response;
import com.qualefen.tv.widget.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
  @ViewId private View imgstart;
  @ViewId private View splashview;
  @ViewId private ViewPager viewpager;
  @ViewId private PagerIndicator pagerindicator;
  @ViewId private TextView tvappname;
  private static final int Startup = 0xAAAA;
  /**
   * Pre-inflated guide pages that GuideAdapter reuses instead of creating a view per position.
   */
  private List<View> guideItems = new ArrayList<>();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    init();
  }

  private void init() {
    // When needGuide returns true, only the splash view shows and MainActivity starts after 1000
    // ms; otherwise the four guide pages are built and setGuideFlag is called.
    if (GuideConfig.getInstance().needGuide()) {
      viewpager.setVisibility(View.GONE);
      pagerindicator.setVisibility(View.GONE);
      splashview.setVisibility(View.VISIBLE);
      splashview.postDelayed(new Runnable() {
        @Override public void run() {
          startApp();
        }
      }, 1000);
    } else {
      // Each guide page inflates the same layout with a different background; the first three hide
      // imgstart and only the fourth keeps it visible.
      View item01 = LayoutInflater.from(this).inflate(R.layout.widget_guide_item, null);
      ViewHolder holder1 = new ViewHolder();
      // Fills the holder's @ViewId fields from the inflated item so img_bg and imgstart can be
      // set.
      InjectView.inject(holder1, item01);
      holder1.img_bg.setBackgroundResource(R.mipmap.guide01);
      holder1.imgstart.setVisibility(View.GONE);
      guideItems.add(item01);
      View item02 = LayoutInflater.from(this).inflate(R.layout.widget_guide_item, null);
      ViewHolder holder2 = new ViewHolder();
      InjectView.inject(holder2, item02);
      holder2.img_bg.setBackgroundResource(R.mipmap.guide02);
      holder2.imgstart.setVisibility(View.GONE);
      guideItems.add(item02);
      View item03 = LayoutInflater.from(this).inflate(R.layout.widget_guide_item, null);
      ViewHolder holder3 = new ViewHolder();
      InjectView.inject(holder3, item03);
      holder3.img_bg.setBackgroundResource(R.mipmap.guide03);
      holder3.imgstart.setVisibility(View.GONE);
      guideItems.add(item03);
      View item04 = LayoutInflater.from(this).inflate(R.layout.widget_guide_item, null);
      ViewHolder holder4 = new ViewHolder();
      InjectView.inject(holder4, item04);
      holder4.img_bg.setBackgroundResource(R.mipmap.guide04);
      guideItems.add(item04);
      viewpager.setAdapter(new GuideAdapter());
      // A dot size of 8 dp, converted to pixels for the current screen density.
      pagerindicator.setSize(SystemHelper.dip2px(this, 8.0f), SystemHelper.dip2px(this, 8.0f));
      pagerindicator.setRes(R.drawable.dot_focus, R.drawable.dot_unfocus);
      // Count and starting index match the four pages added above.
      pagerindicator.setCount(4);
      pagerindicator.setCurrent(0);
      viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override public void onPageSelected(int position) {
          pagerindicator.setCurrent(position);
          // Index 3 is the last page; INVISIBLE hides the dots but keeps their layout space.
          if (position == 3) {
            pagerindicator.setVisibility(View.INVISIBLE);
          } else {
            pagerindicator.setVisibility(View.VISIBLE);
          }
        }

        @Override public void onPageScrollStateChanged(int state) {

        }
      });
      GuideConfig.getInstance().setGuideFlag();
    }
    // The default is true, so this runs only on the first launch: the flag is cleared and
    // IsAcceptJPush is switched on.
    if (SPHelper.getInstance().getBoolean("INITAPPINFO", true)) {
      SPHelper.getInstance().commitBoolean("INITAPPINFO", false);
      SPHelper.getInstance().commitBoolean("IsAcceptJPush", true);
    }

    // The version check runs on every launch, whichever branch ran above.
    checkVersion();
  }

  private void startApp() {
    Intent intent = new Intent();
    intent.setClass(SplashActivity.this, MainActivity.class);
    SplashActivity.super.startActivity(intent);
    // Finishing keeps the splash out of the back stack, and overridePendingTransition right after
    // finish applies the fade animations to this switch.
    finish();
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      // Both this handler and the holder's onClick start the app for the imgstart view.
      case R.id.imgstart:
        startApp();
        break;
    }
  }

  private class ViewHolder implements View.OnClickListener {
    @ViewId View imgstart;
    @ViewId ImageView img_bg;

    @Override public void onClick(View view) {
      switch (view.getId()) {
        case R.id.imgstart:
          startApp();
          break;
      }
    }
  }

  private class GuideAdapter extends PagerAdapter {
    @Override public Object instantiateItem(ViewGroup container, int position) {
      // Adds the stored view for this position; destroyItem removes that same view, so it can be
      // added again later.
      View item = guideItems.get(position);
      container.addView(item);
      return item;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      // Each page is identified by its view object.
      return view == object;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      View item = guideItems.get(position);
      container.removeView(item);
    }

    @Override public int getCount() {
      return guideItems.size();
    }
  }

  private void checkVersion() {
    String url = "https://www.videoclass.example/Api/Update/check";
    // Posts the current version name; the reply is parsed as UpdateInfo and arrives in
    // onRequestSucceed.
    doPost(RequestCodeConstant.CheckVersion, url, ParamsHelper.CheckVersion(SystemHelper.getVersionName()), UpdateInfo.class);
  }

  @Override public void onRequestSucceed(int requestCode, String url, Response response, Object[] objs) {
    switch (requestCode) {
      case RequestCodeConstant.CheckVersion:
        UpdateInfo update = (UpdateInfo) response.getData();
        // perform is stored after every successful check, even when no update follows.
        VersionManager.getInstance().commitInt("perform", update.getPerform());
        // Update details are saved only when perform is 1 and the server version is newer than the
        // installed one.
        if (update.getPerform() == 1 && SystemHelper.isNewerVersion(update.getVersion())) {
          VersionManager.getInstance().commitString("versiontitle", update.getTitle());
          VersionManager.getInstance().commitString("downUrl", update.getPackage_source());
          VersionManager.getInstance().commitString("newVersion", update.getVersion());
          VersionManager.getInstance().commitString("updateDescs", update.getUpdate_info());
          AccountUtil.getInstance().loginOut();
          // A directing value of 1 records this version in GuideConfig as one that needs the
          // guide.
          if (update.getDirecting().equals("1")) {
            GuideConfig.getInstance().setNeedGuideVersion(update.getVersion());
          }
        }
        break;
    }
  }

  @Override public void onRequestError(int requestCode, String url, int returncode, String message, Object[] objs) {

  }
}
